package host;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for a weapon on a ship, with the effects that its files would name: the every-frame
// effect runs each frame, the on-hit effect on each hit.
public class Weapon implements WeaponAPI {

    public final Ship ship;
    public final String name;
    public final WeaponSize size;
    public int ammo;
    public boolean disabled;
    public EveryFrameWeaponEffectPlugin everyFrameEffect;
    public OnHitEffectPlugin onHitEffect;

    public Weapon(Ship ship, String name, WeaponSize size, int ammo) {
        this.ship = ship;
        this.name = name;
        this.size = size;
        this.ammo = ammo;
        ship.weapons.add(this);
    }

    // a projectile of this weapon hits the target at its centre
    public void hit(CombatEntityAPI target, boolean shieldHit) {
        ship.combat.say(name + " of " + ship.id + " hits " + (target instanceof Ship ? ((Ship) target).id : "a projectile")
                + (shieldHit ? " on the shield" : ""));
        // Passes null as the damage result, where the game hands on-hit effects the result of the
        // applied damage.
        onHitEffect.onHit(new Projectile(ship, target.getLocation()), target, new Vector2f(target.getLocation()),
                shieldHit, null, ship.combat);
    }

    /**
     * The permanent flag is ignored here.
     */
    @Override
    public void disable(boolean permanent) {
        disabled = true;
        ship.combat.say("weapon " + name + " of " + ship.id + " disabled");
    }

    @Override
    public int getAmmo() {
        return ammo;
    }

    @Override
    public void setAmmo(int ammo) {
        this.ammo = ammo;
    }

    @Override
    public ShipAPI getShip() {
        return ship;
    }

    @Override
    public WeaponSize getSize() {
        return size;
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    /**
     * Gives the ship's centre, not the weapon's mount position as in the game.
     */
    @Override
    public Vector2f getLocation() {
        return ship.location;
    }
}
