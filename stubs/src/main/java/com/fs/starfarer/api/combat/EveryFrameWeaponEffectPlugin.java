package com.fs.starfarer.api.combat;

// Stand-in for the game's EveryFrameWeaponEffectPlugin: the game calls it every frame for a weapon that names it.
public interface EveryFrameWeaponEffectPlugin {

    void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon);
}
