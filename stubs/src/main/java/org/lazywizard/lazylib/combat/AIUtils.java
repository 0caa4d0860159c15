package org.lazywizard.lazylib.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;

import host.Combat;
import host.Ship;

import org.lazywizard.lazylib.MathUtils;

// Stand-in for LazyLib's AIUtils: the nearest live ship of another owner among the host's ships.
public class AIUtils {

    public static ShipAPI getNearestEnemy(ShipAPI ship) {
        Ship nearest = null;
        // Casts to the host types, so only host ships and a host Combat work here.
        for (Ship other : ((Combat) Global.getCombatEngine()).ships) {
            if (other.isAlive() && other.owner != ((Ship) ship).owner && (nearest == null
                    || MathUtils.getDistanceSquared(ship.getLocation(), other.getLocation())
                    < MathUtils.getDistanceSquared(ship.getLocation(), nearest.getLocation()))) {
                nearest = other;
            }
        }
        return nearest;
    }
}
