package com.fs.starfarer.api;

// Stand-in for the game's AnimationAPI: the mod only declares a field of this type.
public interface AnimationAPI {
}
