package com.fs.starfarer.api.combat;

// Stand-in for the game's DamagingProjectileAPI.
public interface DamagingProjectileAPI extends CombatEntityAPI {

    ShipAPI getSource();
}
