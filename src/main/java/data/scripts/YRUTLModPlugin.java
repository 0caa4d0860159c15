/*
 * Checks at game start that a required helper class can be loaded through the game's script class
 * loader, and stops loading with a readable error if it cannot.
 */
package data.scripts;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.Global;

public class YRUTLModPlugin extends BaseModPlugin {

    public static final boolean isTesting = false;

    @Override
    public void onApplicationLoad() throws ClassNotFoundException {
        try {
            // Loading the class by name only tests that it is present, and the returned class is
            // discarded.
            Global.getSettings().getScriptClassLoader().loadClass("data.scripts.util.MagicAnim");
        } catch (ClassNotFoundException ex) {
            String message = System.lineSeparator()
                    + System.lineSeparator() + "MagicLib is required to run at least one of the mods you have installed."
                    + System.lineSeparator() + System.lineSeparator() + "You can download MagicLib at http://fractalsoftworks.com/forum/index.php?topic=13718.0" + System.lineSeparator();
            // The original exception is dropped and a new one with a padded message is thrown, so
            // loading fails with that text.
            throw new ClassNotFoundException(message);
        }
    }
}
