package com.fs.starfarer.api.combat;

import java.awt.Color;

// Stand-in for the game's FluxTrackerAPI.
public interface FluxTrackerAPI {

    void showOverloadFloatyIfNeeded(String text, Color color, float duration, boolean force);

    boolean isEngineBoostActive();
}
