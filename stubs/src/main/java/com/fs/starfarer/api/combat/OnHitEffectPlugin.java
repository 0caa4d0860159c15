package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.listeners.ApplyDamageResultAPI;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for the game's OnHitEffectPlugin: the game calls it when a projectile that names it hits.
public interface OnHitEffectPlugin {

    void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit,
               ApplyDamageResultAPI damageResult, CombatEngineAPI engine);
}
