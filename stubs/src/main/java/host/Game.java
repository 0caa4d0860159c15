/*
 * Runs a combat without the game. Frames last a fixed 1/60 s, each frame hands the plugins an
 * empty input list, and ships move only where a test sets their location.
 */
package host;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.SettingsAPI;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;
import com.fs.starfarer.api.input.InputEventAPI;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Stand-in for the game itself, the start of this project: it loads a mod folder as the game does
// (mod_info.json, its jars, its mod plugin, the every-frame combat plugins of settings.json), serves
// the settings, and runs combat frame by frame. main stages one short boarding battle.
public class Game implements SettingsAPI {

    public static final float FRAME = 1 / 60f;

    public final Combat combat = new Combat();
    public final JSONObject modInfo;
    public final JSONObject settings;
    public ClassLoader scriptClassLoader;
    public final List<BaseEveryFrameCombatPlugin> plugins = new ArrayList<>();

    public Game(File modFolder) throws IOException {
        modInfo = read(new File(modFolder, "mod_info.json"));
        settings = read(new File(modFolder, "data/config/settings.json"));
        JSONArray jars = modInfo.getJSONArray("jars");
        URL[] urls = new URL[jars.length()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = new File(modFolder, jars.getString(i)).toURI().toURL();
        }
        // The mod's jars get the host's loader as parent, so mod code and host share one Global
        // and one set of stub classes.
        scriptClassLoader = new URLClassLoader(urls, Game.class.getClassLoader());
        // Each new Game replaces what Global serves, so mod code no longer sees an older Game's
        // combat.
        Global.set(this, combat, combat);
    }

    private static JSONObject read(File file) throws IOException {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    // the mod plugin's onApplicationLoad, then init of each every-frame combat plugin
    public void start() throws Exception {
        ((BaseModPlugin) create(modInfo.getString("modPlugin"))).onApplicationLoad();
        JSONObject listed = settings.getJSONObject("plugins");
        for (String id : listed.keySet()) {
            BaseEveryFrameCombatPlugin plugin = (BaseEveryFrameCombatPlugin) create(listed.getString(id));
            plugin.init(combat);
            plugins.add(plugin);
        }
    }

    public Object create(String className) throws ReflectiveOperationException {
        return scriptClassLoader.loadClass(className).getDeclaredConstructor().newInstance();
    }

    public void frame() {
        combat.time += FRAME;
        for (Ship ship : combat.ships) {
            for (WeaponAPI weapon : ship.weapons) {
                EveryFrameWeaponEffectPlugin effect = ((Weapon) weapon).everyFrameEffect;
                if (effect != null) {
                    effect.advance(FRAME, combat, weapon);
                }
            }
        }
        for (BaseEveryFrameCombatPlugin plugin : plugins) {
            plugin.advance(FRAME, new ArrayList<InputEventAPI>());
        }
    }

    // runs frames until no ship is boarded or the limit in seconds passes; returns the time run
    public float run(float limit) {
        float start = combat.time;
        // At least one frame runs even when nothing is boarded; after that, run stops on the first
        // frame on which no ship shows as boarded.
        do {
            frame();
        } while (combat.anyBoarded() && combat.time - start < limit);
        return combat.time - start;
    }

    @Override
    public ClassLoader getScriptClassLoader() {
        return scriptClassLoader;
    }

    @Override
    public float getFloat(String key) {
        return (float) settings.getDouble(key);
    }

    @Override
    public int getInt(String key) {
        return settings.getInt(key);
    }

    @Override
    public String getSpriteName(String category, String id) {
        return settings.getJSONObject("graphics").getJSONObject(category).getString(id);
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game(new File(args.length > 0 ? args[0] : "."));
        Combat combat = game.combat;
        combat.echo = true;
        game.start();

        Ship player = new Ship(combat, "player_destroyer", HullSize.DESTROYER, 0, 0, 0, 120, 5000, 0.5f);
        combat.playerShip = player;
        new Weapon(player, "Large Gun", WeaponSize.LARGE, 0);
        new Weapon(player, "Medium Gun", WeaponSize.MEDIUM, 0);
        new Weapon(player, "Small Gun", WeaponSize.SMALL, 0);
        new ShipEngine(player, -100, 20);
        new ShipEngine(player, -100, -20);

        Ship boarder = new Ship(combat, "enemy_boarder", HullSize.FRIGATE, 1, 90, 0, 60, 1500, 0.85f);
        boarder.shipTarget = player;
        new Weapon(boarder, "Boarding Party", WeaponSize.SMALL, 8).everyFrameEffect =
                (EveryFrameWeaponEffectPlugin) game.create("data.scripts.weapons.yrutl_BoardingPartyMeleeAttack");

        Ship gunship = new Ship(combat, "enemy_gunship", HullSize.CRUISER, 1, 800, 0, 150, 8000, 0.7f);
        Weapon gun = new Weapon(gunship, "Boarding Gun", WeaponSize.MEDIUM, 100);
        gun.onHitEffect = (OnHitEffectPlugin) game.create("data.scripts.weapons.onhit.yrutl_BoardingOnHit");
        Ship fighter = new Ship(combat, "player_fighter", HullSize.FIGHTER, 0, 300, 300, 20, 300, 0.7f);
        Ship station = new Ship(combat, "player_station", HullSize.CAPITAL_SHIP, 0, -600, 0, 400, 20000, 0.7f);
        Ship module = new Ship(combat, "player_station_module", HullSize.CRUISER, 0, -600, 300, 100, 3000, 0.7f);
        module.parentStation = station;

        gun.hit(player, true);
        gun.hit(fighter, false);
        for (int i = 0; i < 3; i++) {
            gun.hit(module, false);
        }
        System.out.printf("battle over after %.1f s%n", game.run(60));
        for (Ship ship : combat.ships) {
            StringBuilder line = new StringBuilder(String.format("%s: hull %.1f, CR %.2f", ship.id, ship.hull, ship.cr));
            for (WeaponAPI weapon : ship.weapons) {
                line.append(weapon.isDisabled() ? ", " + weapon.getDisplayName() + " disabled" : "");
            }
            for (int i = 0; i < ship.engines.size(); i++) {
                line.append(ship.engines.get(i).isDisabled() ? ", engine " + i + " disabled" : "");
            }
            System.out.println(line);
        }
        System.out.println(combat.visuals + " visuals (particles, explosions, smoke, jitter)");
    }
}
