package host;

import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for a projectile fired by a ship.
public class Projectile implements DamagingProjectileAPI {

    public final ShipAPI source;
    public final Vector2f location;

    public Projectile(ShipAPI source, Vector2f location) {
        this.source = source;
        this.location = new Vector2f(location);
    }

    @Override
    public ShipAPI getSource() {
        return source;
    }

    @Override
    public Vector2f getLocation() {
        return location;
    }

    @Override
    public Vector2f getVelocity() {
        // A new zero vector on each call: projectiles here have no speed, unlike the game's.
        return new Vector2f();
    }

    @Override
    public float getCollisionRadius() {
        return 5;
    }
}
