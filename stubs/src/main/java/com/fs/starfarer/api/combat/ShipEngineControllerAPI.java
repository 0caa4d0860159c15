package com.fs.starfarer.api.combat;

import java.util.List;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for the game's ShipEngineControllerAPI.
public interface ShipEngineControllerAPI {

    List<ShipEngineAPI> getShipEngines();

    interface ShipEngineAPI {

        boolean isDisabled();

        void disable(boolean permanent);

        Vector2f getLocation();
    }
}
