package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for the game's WeaponAPI: the members the mod calls.
public interface WeaponAPI {

    enum WeaponSize { SMALL, MEDIUM, LARGE }

    int getAmmo();

    void setAmmo(int ammo);

    ShipAPI getShip();

    WeaponSize getSize();

    boolean isDisabled();

    void disable(boolean permanent);

    String getDisplayName();

    Vector2f getLocation();
}
