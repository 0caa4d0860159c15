package com.fs.starfarer.api;

import org.lwjgl.util.vector.Vector2f;

// Stand-in for the game's SoundPlayerAPI.
public interface SoundPlayerAPI {

    void playSound(String id, float pitch, float volume, Vector2f loc, Vector2f vel);
}
