package host;

import com.fs.starfarer.api.combat.ShipEngineControllerAPI;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for one engine of a ship.
public class ShipEngine implements ShipEngineControllerAPI.ShipEngineAPI {

    public final Ship ship;
    public final Vector2f location;
    public boolean disabled;

    public ShipEngine(Ship ship, float x, float y) {
        this.ship = ship;
        this.location = new Vector2f(x, y);
        ship.engines.add(this);
    }

    @Override
    public void disable(boolean permanent) {
        // permanent is ignored; Starsector repairs an engine disabled non-permanently.
        disabled = true;
        ship.combat.say("engine " + ship.engines.indexOf(this) + " of " + ship.id + " disabled");
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public Vector2f getLocation() {
        return location;
    }
}
