package com.fs.starfarer.api.combat;

// Stand-in for the game's DamageType: the type the mod deals.
public enum DamageType {
    HIGH_EXPLOSIVE
}
