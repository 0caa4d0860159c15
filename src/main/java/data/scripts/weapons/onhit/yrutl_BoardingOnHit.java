/*
 * On-hit handler that turns projectile hits on a ship's hull or armor into a boarding action
 * through the shared boarding plugin. Fighters are instead destroyed with one large damage hit.
 */
package data.scripts.weapons.onhit;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;

import data.scripts.everyframe.yrutl_BoardingPlugin;

import org.lwjgl.util.vector.Vector2f;

public class yrutl_BoardingOnHit implements OnHitEffectPlugin {

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, ApplyDamageResultAPI result, CombatEngineAPI engine) {

        // Shield hits never start boarding; only hits that reach armor or hull count.
        if (shieldHit) {
            return;
        }

        //check to see if the target is a ship
        if (!(target instanceof ShipAPI)) {
            return;
        }

        ShipAPI ship = (ShipAPI) target;

        if (ship.getHullSize().equals(ShipAPI.HullSize.FIGHTER)) {
            //fighters are destroyed outright instead of boarded
            engine.applyDamage(ship, ship.getLocation(), 1000, DamageType.HIGH_EXPLOSIVE, 0, true, false, projectile.getSource());
            // Returning here keeps a destroyed fighter from also being registered for boarding.
            return;
        }
        // The values 50, 1 and 7 go to addBoarding as they stand; the melee weapon passes the same
        // 50 but uses its remaining ammo and 10 instead.
        yrutl_BoardingPlugin.addBoarding(point, ship, projectile.getSource(), 50, 1, 7);
    }

}
