package com.fs.starfarer.api;

// Stand-in for the game's SettingsAPI: the members the mod calls.
public interface SettingsAPI {

    ClassLoader getScriptClassLoader();

    float getFloat(String key);

    int getInt(String key);

    String getSpriteName(String category, String id);
}
