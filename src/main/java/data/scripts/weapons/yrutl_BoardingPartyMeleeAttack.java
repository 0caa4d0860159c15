/*
 * Per-frame weapon script that starts boarding once the carrying ship gets within the collision
 * radius of an enemy ship that is not a fighter. It aims at the ship's chosen target, or the
 * nearest enemy if there is none. All remaining ammo goes into one boarding action, then the
 * weapon is emptied and smoke and a sound mark the launch.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.AnimationAPI;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.everyframe.yrutl_BoardingPlugin;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lwjgl.util.vector.Vector2f;

public class yrutl_BoardingPartyMeleeAttack implements EveryFrameWeaponEffectPlugin {

    private static final Color MIRV_SMOKE = new Color(255, 100, 80, 125);
    private static final Vector2f ZERO = new Vector2f();

    private float delay = 0.1f;
    private float timer = 0;
    private float SPINUP = 0.02f;
    private float SPINDOWN = 10;
    private boolean runOnce = false;
    private boolean hidden = false;
    private AnimationAPI theAnim;
    private int maxFrame;
    private int frame;
    //refire interval
    private float refireCount = 0;
    private float refireInterval = 1f;

    private float ammoCount = 8;
    private float ammoMax = 8;
    private float ammoReloadCount = 0;
    private float ammoReloadInterval = 10;
    private float hardpointNumber = 1;

    public yrutl_BoardingPartyMeleeAttack() {
    }

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        if (engine.isPaused()) {
            return;
        }

        // Because a launch sets ammo to zero and nothing here refills it, this check ends the
        // script's work after the first boarding.
        if (weapon.getAmmo() <= 0) {
            return;
        }

        ShipAPI ship = weapon.getShip();

        ShipAPI target = ship.getShipTarget();
        if (target == null) {
            target = AIUtils.getNearestEnemy(ship);
        }
        if (target == null) {
            return;
        }

        // A fighter target ends the frame without falling back to another enemy, so the script
        // waits while a fighter is selected.
        if (target.getHullSize() == ShipAPI.HullSize.FIGHTER) {
            return;
        }

        // Both sides are squared, so no square root is needed; for a target with radius 100,
        // boarding starts when the two centres are less than 100 apart (10000 squared).
        float distance = MathUtils.getDistanceSquared(ship.getLocation(), target.getLocation());
        float attackDistance = target.getCollisionRadius() * target.getCollisionRadius();

        if (distance < attackDistance) {
            // The boarding point is the target's centre. The count is the remaining ammo, so 8
            // rounds left start a single boarding with a count of 8.
            yrutl_BoardingPlugin.addBoarding(target.getLocation(), target, ship, 50, weapon.getAmmo(), 10);
            weapon.setAmmo(0);
            Global.getCombatEngine().addSmokeParticle(ship.getLocation(), ZERO, 60, 0.7f, 1, MIRV_SMOKE);
            Global.getSoundPlayer().playSound("reaper_fire", 1, 1, ship.getLocation(), ZERO);
        }

    }
}
