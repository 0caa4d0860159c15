package com.fs.starfarer.api;

import com.fs.starfarer.api.combat.CombatEngineAPI;

import org.apache.log4j.Logger;

// Stand-in for the game's Global: serves what the host (host.Game) sets.
public class Global {

    private static SettingsAPI settings;
    private static CombatEngineAPI combatEngine;
    private static SoundPlayerAPI soundPlayer;

    /**
     * Every host.Game constructor calls this, so the latest Game built serves all the getters.
     */
    public static void set(SettingsAPI settings, CombatEngineAPI combatEngine, SoundPlayerAPI soundPlayer) {
        Global.settings = settings;
        Global.combatEngine = combatEngine;
        Global.soundPlayer = soundPlayer;
    }

    public static SettingsAPI getSettings() {
        return settings;
    }

    public static CombatEngineAPI getCombatEngine() {
        return combatEngine;
    }

    public static SoundPlayerAPI getSoundPlayer() {
        return soundPlayer;
    }

    public static Logger getLogger(Class<?> forClass) {
        return Logger.getLogger(forClass);
    }
}
