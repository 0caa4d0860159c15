package host;

import com.fs.starfarer.api.SoundPlayerAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for the game's combat engine and sound player. It keeps the ships and logs what happens
// to them; visuals are counted, not drawn, and sounds are logged, not played.
public class Combat implements CombatEngineAPI, SoundPlayerAPI {

    public final List<Ship> ships = new ArrayList<>();
    public final List<String> log = new ArrayList<>();
    public boolean echo;
    public float time;
    public ShipAPI playerShip;
    public String status;
    public int visuals;
    public final Vector2f viewCenter = new Vector2f();
    public float viewWidth = 1920;
    public float viewHeight = 1080;

    public void say(String line) {
        log.add(line);
        if (echo) {
            System.out.printf("%6.2f s  %s%n", time, line);
        }
    }

    // true while a boarding shown on a ship has not been ended on it
    public boolean anyBoarded() {
        for (Ship ship : ships) {
            if (ship.boarded) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        // Never paused, unlike the game, where the engine reports a pause.
        return false;
    }

    @Override
    public void applyDamage(CombatEntityAPI entity, Vector2f point, float damage, DamageType type, float emp,
                            boolean bypassShields, boolean dealsSoftFlux, Object source) {
        Ship ship = (Ship) entity;
        // All damage goes straight to hull, floored at 0; shields, armor, damage type and EMP are
        // ignored, unlike the game.
        ship.hull = Math.max(0, ship.hull - damage);
        say(String.format("damage %.1f %s to %s, hull %.1f", damage, type, ship.id, ship.hull));
    }

    @Override
    public ShipAPI getPlayerShip() {
        return playerShip;
    }

    @Override
    public void maintainStatusForPlayerShip(Object key, String spriteName, String title, String data, boolean isDebuff) {
        String line = title + ": " + data;
        // Keeps one line whatever the key, until it is replaced; the game drops a status that is
        // not maintained every frame.
        if (!line.equals(status)) {
            status = line;
            say("status " + line + " [" + spriteName + "]");
        }
    }

    @Override
    public void addHitParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color) {
        visuals++;
    }

    @Override
    public void spawnExplosion(Vector2f loc, Vector2f vel, Color color, float size, float duration) {
        visuals++;
    }

    @Override
    public void addSmokeParticle(Vector2f loc, Vector2f vel, float size, float opacity, float duration, Color color) {
        visuals++;
    }

    @Override
    public void playSound(String id, float pitch, float volume, Vector2f loc, Vector2f vel) {
        say("sound " + id);
    }
}
