package org.lazywizard.lazylib;

import com.fs.starfarer.api.combat.CombatEntityAPI;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for LazyLib's CollisionUtils: the stand-in ships have no hull outline, so their bounds
// are their collision circle.
public class CollisionUtils {

    public static boolean isPointWithinBounds(Vector2f point, CombatEntityAPI entity) {
        float radius = entity.getCollisionRadius();
        return MathUtils.getDistanceSquared(point, entity.getLocation()) <= radius * radius;
    }
}
