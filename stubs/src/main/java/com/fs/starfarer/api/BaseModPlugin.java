package com.fs.starfarer.api;

// Stand-in for the game's BaseModPlugin: the game creates the mod's subclass and calls it on load.
public class BaseModPlugin {

    public void onApplicationLoad() throws Exception {
    }
}
