package com.fs.starfarer.api.combat;

import java.awt.Color;
import java.util.List;

// Stand-in for the game's ShipAPI: the members the mod calls.
public interface ShipAPI extends CombatEntityAPI {

    enum HullSize { FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP }

    HullSize getHullSize();

    ShipAPI getShipTarget();

    boolean isAlive();

    FluxTrackerAPI getFluxTracker();

    float getCurrentCR();

    void setCurrentCR(float cr);

    String getId();

    List<WeaponAPI> getAllWeapons();

    ShipEngineControllerAPI getEngineController();

    ShipAPI getParentStation();

    void setJitter(Object source, Color color, float intensity, int copies, float minRange, float range);

    void setJitterUnder(Object source, Color color, float intensity, int copies, float minRange, float range);
}
