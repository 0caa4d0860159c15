package data.scripts.util;

// Stand-in for MagicLib's MagicAnim: the mod only checks that MagicLib's classes load.
public class MagicAnim {
}
