package com.fs.starfarer.api.combat.listeners;

// Stand-in for the game's ApplyDamageResultAPI: a parameter type only.
public interface ApplyDamageResultAPI {
}
