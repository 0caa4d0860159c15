package org.lazywizard.lazylib;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for LazyLib's MathUtils (a library mod, not on Maven Central): the members the mod calls.
public class MathUtils {

    public static float getDistanceSquared(Vector2f from, Vector2f to) {
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        return dx * dx + dy * dy;
    }

    // uniform over the circle's area
    public static Vector2f getRandomPointInCircle(Vector2f center, float radius) {
        return getPointOnCircumference(center, radius * (float) Math.sqrt(Math.random()), (float) Math.random() * 360f);
    }

    public static Vector2f getPointOnCircumference(Vector2f center, float radius, float angleDegrees) {
        double angle = Math.toRadians(angleDegrees);
        return new Vector2f(center.x + radius * (float) Math.cos(angle), center.y + radius * (float) Math.sin(angle));
    }

    // both ends included
    public static int getRandomNumberInRange(int min, int max) {
        return min + (int) (Math.random() * (max - min + 1));
    }

    public static float getRandomNumberInRange(float min, float max) {
        return min + (float) Math.random() * (max - min);
    }
}
