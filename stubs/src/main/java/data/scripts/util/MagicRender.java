package data.scripts.util;

import com.fs.starfarer.api.Global;

import host.Combat;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for MagicLib's MagicRender (a library mod, not on Maven Central): the member the mod calls.
public class MagicRender {

    // whether the point lies in the host's viewport, widened on each side by the given fraction
    public static boolean screenCheck(float fraction, Vector2f point) {
        Combat combat = (Combat) Global.getCombatEngine();
        return Math.abs(point.x - combat.viewCenter.x) <= combat.viewWidth / 2 * (1 + fraction)
                && Math.abs(point.y - combat.viewCenter.y) <= combat.viewHeight / 2 * (1 + fraction);
    }
}
