package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for the game's CombatEntityAPI.
public interface CombatEntityAPI {

    Vector2f getLocation();

    Vector2f getVelocity();

    float getCollisionRadius();
}
