package host;

import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for a ship in combat, with its flux tracker and engine controller: hull, CR, weapons
// and engines keep their state, and the ship is alive while it has hull left.
public class Ship implements ShipAPI, FluxTrackerAPI, ShipEngineControllerAPI {

    public final Combat combat;
    public final String id;
    public final HullSize hullSize;
    public final int owner;
    public final Vector2f location;
    /**
     * Never changes, since frames do not move ships, unlike the game.
     */
    public final Vector2f velocity = new Vector2f();
    public final float collisionRadius;
    public float hull;
    public float cr;
    public boolean engineBoostActive;
    public boolean boarded;
    public ShipAPI shipTarget;
    public ShipAPI parentStation;
    public final List<WeaponAPI> weapons = new ArrayList<>();
    public final List<ShipEngineAPI> engines = new ArrayList<>();

    public Ship(Combat combat, String id, HullSize hullSize, int owner, float x, float y, float collisionRadius,
                float hull, float cr) {
        this.combat = combat;
        this.id = id;
        this.hullSize = hullSize;
        this.owner = owner;
        this.location = new Vector2f(x, y);
        this.collisionRadius = collisionRadius;
        this.hull = hull;
        this.cr = cr;
        combat.ships.add(this);
    }

    @Override
    public void showOverloadFloatyIfNeeded(String text, Color color, float duration, boolean force) {
        // the host follows the boardings by what the ships show
        if (text.equals("SHIP BOARDED!") || text.equals("BOARDERS SPREADING!")) {
            // Only the text decides boarded, and color, duration and force are ignored; the game
            // just draws the text.
            boarded = true;
        } else if (text.startsWith("BOARDERS ")) {
            boarded = false;
        }
        combat.say("floaty " + id + ": " + text);
    }

    @Override
    public void setCurrentCR(float cr) {
        combat.say(String.format("CR of %s %.2f -> %.2f", id, this.cr, cr));
        this.cr = cr;
    }

    @Override
    public void setJitter(Object source, Color color, float intensity, int copies, float minRange, float range) {
        combat.visuals++;
    }

    @Override
    public void setJitterUnder(Object source, Color color, float intensity, int copies, float minRange, float range) {
        combat.visuals++;
    }

    @Override
    public boolean isAlive() {
        return hull > 0;
    }

    @Override
    public boolean isEngineBoostActive() {
        return engineBoostActive;
    }

    @Override
    public HullSize getHullSize() {
        return hullSize;
    }

    @Override
    public ShipAPI getShipTarget() {
        return shipTarget;
    }

    @Override
    public FluxTrackerAPI getFluxTracker() {
        return this;
    }

    @Override
    public float getCurrentCR() {
        return cr;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<WeaponAPI> getAllWeapons() {
        return weapons;
    }

    @Override
    public ShipEngineControllerAPI getEngineController() {
        return this;
    }

    @Override
    public List<ShipEngineAPI> getShipEngines() {
        return engines;
    }

    @Override
    public ShipAPI getParentStation() {
        return parentStation;
    }

    @Override
    public Vector2f getLocation() {
        return location;
    }

    @Override
    public Vector2f getVelocity() {
        return velocity;
    }

    @Override
    public float getCollisionRadius() {
        return collisionRadius;
    }
}
