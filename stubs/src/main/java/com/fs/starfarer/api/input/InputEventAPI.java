package com.fs.starfarer.api.input;

// Stand-in for the game's InputEventAPI: a parameter type only.
public interface InputEventAPI {
}
