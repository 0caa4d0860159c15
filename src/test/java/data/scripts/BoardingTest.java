/*
 * Drives the boarding mod through the host game. Each test builds a Game from the working
 * directory, which loads the mod's jars and settings, and places a player destroyer and an enemy
 * boarder. It then starts boardings by a hit, by the boarding party weapon or directly with
 * addBoarding. It checks the outcome in combat.log, combat.status and the ships' hull, CR and
 * boarded flags. Settings are put before game.start(), which inits the plugins, or are followed by
 * a fresh init.
 */
package data.scripts;

import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI.ShipEngineAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;

import data.scripts.everyframe.yrutl_BoardingPlugin;

import host.Combat;
import host.Game;
import host.Projectile;
import host.Ship;
import host.ShipEngine;
import host.Weapon;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

// The mod loaded by the host as the game loads it, on data/config/settings.json. The boarder's CR
// of 0.7 gives no CR bonus; the player's destroyer at CR 0.5 does not resist it.
public class BoardingTest {

    private Game game;
    private Combat combat;
    private Ship player;
    private Ship boarder;

    @Before
    public void setUp() throws Exception {
        // The mod folder is the working directory, so tests must run from the folder that holds
        // mod_info.json, data/config/settings.json and the jars listed there; the constructor also
        // points Global at this game.
        game = new Game(new File("."));
        combat = game.combat;
        // The arguments after the hull size are owner, x, y, collision radius, hull and CR; a hull
        // of 100000 is far more than any test takes away.
        player = new Ship(combat, "player", HullSize.DESTROYER, 0, 0, 0, 100, 100000, 0.5f);
        // Only this ship gets status lines, and many tests read combat.status to see the player's
        // boarding.
        combat.playerShip = player;
        // Owner 1 puts the boarder on the other side, at (50, 0) inside the player's radius of
        // 100; it is the source of every boarding started with board.
        boarder = new Ship(combat, "boarder", HullSize.FRIGATE, 1, 50, 0, 50, 1000, 0.7f);
    }

    // every tick an event, and always the one named (a key after EVENT_PERCENT_)
    private void start(String event, Object... settings) throws Exception {
        for (String key : new String[]{"MINOR_DAMAGE", "CR_LOSS", "DISABLE_WEAPON", "DISABLE_ENGINE"}) {
            // The named event gets weight 1 and the rest 0, so any event that fires is that one.
            game.settings.put("EVENT_PERCENT_" + key, key.equals(event) ? 1 : 0);
        }
        // Both chances at 1 make an event roll on every tick; pairs in settings can lower them
        // again because they are put afterwards.
        game.settings.put("BASE_EVENT_CHANCE", 1).put("MAX_EVENT_CHANCE", 1);
        // settings holds key, value pairs; an odd length or a key that is not a String throws.
        for (int i = 0; i < settings.length; i += 2) {
            game.settings.put((String) settings[i], settings[i + 1]);
        }
        game.start();
    }

    private void board(Ship target, int level, float duration) {
        yrutl_BoardingPlugin.addBoarding(target.location, target, boarder, 50, level, duration);
    }

    // frames for the given number of the plugin's half-second ticks
    private void ticks(int count) {
        // At 1/60 s a tick is 30 frames; the extra 15 frames end a quarter second past the last
        // tick and short of the next one, so ticks(4) runs 135 frames, 2.25 s.
        for (int i = 0; i < count * 30 + 15; i++) {
            game.frame();
        }
    }

    private List<String> logged(String prefix) {
        List<String> lines = new ArrayList<>();
        for (String line : combat.log) {
            if (line.startsWith(prefix)) {
                lines.add(line);
            }
        }
        return lines;
    }

    @Test
    public void loadingNeedsMagicLib() throws Exception {
        game.start();
        // The first plugin listed in settings.json must be the boarding plugin.
        assertTrue(game.plugins.get(0) instanceof yrutl_BoardingPlugin);

        // A loader with no URLs and a null parent finds only bootstrap classes, so no MagicLib
        // class; Global.getSettings() returns this game, so the mod plugin is handed this loader.
        game.scriptClassLoader = new URLClassLoader(new URL[0], null);
        try {
            // The plugin is built directly, because create would itself go through the emptied
            // loader.
            new YRUTLModPlugin().onApplicationLoad();
            fail();
        } catch (ClassNotFoundException e) {
            assertTrue(e.getMessage().contains("MagicLib is required"));
        }
    }

    @Test
    public void boardingRoundBoardsOnHullHitsAndDestroysFighters() throws Exception {
        game.start();
        // The arguments are owner ship, name, size and ammo.
        Weapon gun = new Weapon(boarder, "gun", WeaponSize.SMALL, 0);
        gun.onHitEffect = (OnHitEffectPlugin) game.create("data.scripts.weapons.onhit.yrutl_BoardingOnHit");
        gun.hit(player, true);
        gun.hit(new Projectile(boarder, player.location), false);
        assertEquals(2, combat.log.size()); // the two hits and nothing else

        Ship fighter = new Ship(combat, "fighter", HullSize.FIGHTER, 0, 0, 0, 10, 300, 0.7f);
        gun.hit(fighter, false);
        // The fighter's 300 hull is floored at 0 by Combat.applyDamage, although 1000 was dealt.
        assertTrue(combat.log.contains("damage 1000.0 HIGH_EXPLOSIVE to fighter, hull 0.0"));
        assertFalse(fighter.boarded);

        boarder.cr = 0.85f; // a CR bonus of 0.5
        gun.hit(player, false);
        ticks(1);
        assertEquals("Being Boarded - Level 1: Crew is losing!", combat.status);
        // One tick at level 1 deals 20, scaled by 1 + 0.5 for the CR bonus: 30 hull.
        assertEquals(100000 - 20 * 1.5f, player.hull, 0.01);
    }

    @Test
    public void boardingPartyBoardsTheNearestEnemyWithAllItsAmmoOnceInRange() throws Exception {
        game.start();
        Weapon party = new Weapon(boarder, "party", WeaponSize.SMALL, 8);
        party.everyFrameEffect = (EveryFrameWeaponEffectPlugin) game.create("data.scripts.weapons.yrutl_BoardingPartyMeleeAttack");
        boarder.shipTarget = player;
        // The centres are 150 apart, exactly the two radii summed, and that does not set the party
        // off.
        boarder.location.set(150, 0);
        game.frame();
        assertEquals(8, party.ammo);
        assertFalse(player.boarded);

        // Without a target the weapon picks by distance: the player's centre is 50 away, the
        // cruiser's 150.
        boarder.shipTarget = null;
        boarder.location.set(50, 0);
        Ship farther = new Ship(combat, "farther", HullSize.CRUISER, 0, 200, 0, 200, 1000, 0.5f);
        game.frame();
        game.frame();
        assertEquals(0, party.ammo);
        // The level equals the 8 rounds spent.
        assertEquals("Being Boarded - Level 8: Crew is losing!", combat.status);
        // The boarding takes hold once, not once per round.
        assertEquals(1, logged("floaty player: SHIP BOARDED!").size());
        assertFalse(farther.boarded);
    }

    @Test
    public void shipDefenseFromSettingsDecidesWhetherAResistingCrewHolds() throws Exception {
        // A CR of 0.8 makes the crew resist a boarder at 0.7.
        player.cr = 0.8f;
        game.start();
        board(player, 1, 10);
        game.frame();
        assertEquals("Being Boarded - Level 1: Crew is holding on!", combat.status);

        game.settings.put("SHIP_DEFENSE_DESTROYER", 0);
        // The new setting only counts after a fresh init, so the next boarding meets a defense of
        // 0.
        game.plugins.get(0).init(combat);
        board(player, 1, 10);
        game.frame();
        assertEquals("Being Boarded - Level 1: Crew is losing!", combat.status);
    }

    @Test
    public void boardersWinWhenTheTargetDiesAndLoseWhenTimeRunsOutWithAStatusLineOnThePlayersShipOnly() throws Exception {
        game.start();
        Ship other = new Ship(combat, "other", HullSize.CRUISER, 0, 500, 0, 100, 100000, 0.5f);
        board(other, 1, 100);
        game.frame();
        // other is not the player's ship, so its boarding sets no status.
        assertNull(combat.status);

        board(player, 1, 1);
        // 90 frames, 1.5 s, outlast the 1 s boarding, so the crew wins on time.
        for (int i = 0; i < 90; i++) {
            game.frame();
        }
        assertTrue(combat.log.contains("floaty player: BOARDERS DEFEATED!"));
        assertTrue(other.boarded);
        // Hull 0 makes isAlive false, and on the next frame the boarding ends in the boarders'
        // favour.
        other.hull = 0;
        game.frame();
        assertTrue(combat.log.contains("floaty other: BOARDERS VICTORIOUS!"));
    }

    @Test
    public void aNewBattleStartsWithoutTheBoardingsOfTheLast() throws Exception {
        game.start();
        board(player, 1, 100);
        // The constructor points Global at next's combat; addBoarding is a static call that
        // belongs to no Game, so this checks that the new start leaves the old boarding behind.
        Game next = new Game(new File("."));
        next.start();
        for (int i = 0; i < 60; i++) {
            next.frame();
        }
        // After a second of frames the old boarding would otherwise have dealt damage.
        assertEquals(100000, player.hull, 0);
    }

    @Test
    public void crLossDropsByCrHitPerBoardOnlyAboveMinTargetCr() throws Exception {
        start("CR_LOSS", "CR_HIT_PER_BOARD", 0.1);
        player.cr = 0.35f;
        board(player, 1, 100);
        ticks(4);
        // One drop of 0.1 takes CR from 0.35 to 0.25; the single CR log line shows that no later
        // tick lowers it further.
        assertEquals(0.25f, player.cr, 0.001);
        assertEquals(1, logged("CR of player").size());
    }

    // one event tick, then the boarding runs out; returns how many weapons and engines it disabled
    private int disabledByOneEvent(float targetCR, float boarderCR, int level) {
        player.cr = targetCR;
        boarder.cr = boarderCR;
        board(player, level, 1.2f);
        // run stops on the first frame on which no ship shows as boarded, or after 2 s.
        game.run(2);
        int disabled = 0;
        // Each disabled part is counted and then re-enabled through the host classes, so the next
        // call starts from an intact ship.
        for (WeaponAPI weapon : player.weapons) {
            disabled += weapon.isDisabled() ? 1 : 0;
            ((Weapon) weapon).disabled = false;
        }
        for (ShipEngineAPI engine : player.engines) {
            disabled += engine.isDisabled() ? 1 : 0;
            ((ShipEngine) engine).disabled = false;
        }
        return disabled;
    }

    @Test
    public void weaponsAndEnginesAreDisabledOnlyAtLowCrAndAgainstResistanceOnlyWhenOverrun() throws Exception {
        for (String event : new String[]{"DISABLE_WEAPON", "DISABLE_ENGINE"}) {
            // @Before ran only once for this test, so each event gets a fresh game and fresh ships
            // here.
            setUp();
            start(event);
            new Weapon(player, "gun", WeaponSize.LARGE, 0);
            new ShipEngine(player, -50, 0);
            // A target CR of 0.6 keeps every part working; at 0.5 one part goes.
            assertEquals(0, disabledByOneEvent(0.6f, 0.7f, 1));
            assertEquals(1, disabledByOneEvent(0.5f, 0.7f, 1));
            // A boarder CR of 0.4 against the target's 0.5 meets resistance: level 4 does not
            // overrun it, level 5 does.
            assertEquals(0, disabledByOneEvent(0.5f, 0.4f, 4));
            assertEquals(1, disabledByOneEvent(0.5f, 0.4f, 5));
            // There are two disables over the four calls, and each is logged once.
            assertEquals(2, logged(event.equals("DISABLE_WEAPON") ? "weapon gun" : "engine 0").size());
        }
    }

    @Test
    public void damageIsCappedAtMaxDamage() throws Exception {
        game.start();
        board(player, 20, 100);
        ticks(1);
        // Level 20 loses only the 200 of the cap, not its uncapped damage.
        assertEquals(100000 - 200, player.hull, 0.01);
    }

    @Test
    public void aModulesBoardingSpreadsToItsStationAtTheSameLevel() throws Exception {
        // a spread needs the event roll to pass and a second roll to fail: a chance of 1/4 a tick
        start("MINOR_DAMAGE", "BASE_EVENT_CHANCE", 0.5, "BASE_EVENT_INCREMENT", 0);
        // The module sits 200 from the player and has the player as its parent station.
        Ship module = new Ship(combat, "module", HullSize.CRUISER, 0, 0, 200, 50, 100000, 0.5f);
        module.parentStation = player;
        board(module, 3, 1000);
        // With 1/4 a tick, 200 ticks in 6000 frames leave a chance of about (3/4)^200, near
        // 10^-25, of no spread; a status appears only once the spread reaches the player's ship.
        for (int i = 0; i < 6000 && combat.status == null; i++) {
            game.frame();
        }
        // The spread keeps the module's level 3.
        assertEquals("Being Boarded - Level 3: Crew is losing!", combat.status);
        assertTrue(combat.log.contains("floaty player: BOARDERS SPREADING!"));
    }

    @Test
    public void addBoardingReinforcesABoardedTargetWhereSpreadBoardingLeavesIt() throws Exception {
        game.start();
        board(player, 2, 1);
        // A second addBoarding on a boarded ship adds to the first: levels 2 + 3 = 5 and durations
        // 1 + 1 = 2 s.
        board(player, 3, 1);
        int logSize = combat.log.size();
        yrutl_BoardingPlugin.spreadBoarding(player.location, player, boarder, 50, 4, 10, "a", "b", "c", "d", "e");
        // spreadBoarding on a ship that is already boarded logs nothing, not even a sound, and
        // changes neither level nor duration.
        assertEquals(logSize, combat.log.size());
        // run lasts about the summed 2 s.
        assertEquals(2, game.run(5), 0.05);
        assertEquals("Being Boarded - Level 5: Crew is losing!", combat.status);
    }

    @Test
    public void addBoardingPlaysTheSoundsItIsGiven() throws Exception {
        start("CR_LOSS");
        yrutl_BoardingPlugin.addBoarding(player.location, player, boarder, 50, 1, 1.2f, "start", "minor");
        game.run(2);
        yrutl_BoardingPlugin.addBoarding(player.location, player, boarder, 50, 1, 1.2f, "start", "minor", "cr", "weapon", "engine");
        game.run(2);
        // Each 1.2 s boarding spans two ticks, so the expected list is each boarding's start sound
        // followed by one sound per tick.
        assertEquals(Arrays.asList("sound start", "sound minor", "sound minor", "sound start", "sound minor", "sound cr"),
                logged("sound"));
    }

    @Test
    public void aResistingTargetThatIsNotOverrunStillSeesEvents() throws Exception {
        start("MINOR_DAMAGE", "BASE_EVENT_CHANCE", 0, "BASE_EVENT_INCREMENT", 0.5);
        player.cr = 0.8f;
        board(player, 4, 1.7f);
        // 1.7 s holds three half-second ticks, one for each damage line expected.
        game.run(3);
        // a damage tick first, then two events at a chance of 0.5 * 4 / 2
        assertEquals(3, logged("damage").size());
    }
}
