package com.fs.starfarer.api.combat;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for the game's CombatEngineAPI: the members the mod calls.
public interface CombatEngineAPI {

    boolean isPaused();

    void applyDamage(CombatEntityAPI entity, Vector2f point, float damage, DamageType type, float emp,
                     boolean bypassShields, boolean dealsSoftFlux, Object source);

    ShipAPI getPlayerShip();

    void maintainStatusForPlayerShip(Object key, String spriteName, String title, String data, boolean isDebuff);

    void addHitParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color);

    void spawnExplosion(Vector2f loc, Vector2f vel, Color color, float size, float duration);

    void addSmokeParticle(Vector2f loc, Vector2f vel, float size, float opacity, float duration, Color color);
}
