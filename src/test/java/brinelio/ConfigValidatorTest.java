/*
 * Starts one server per case, each in its own subfolder so earlier configs cannot leak in, with a
 * single text replacement that breaks one rule of config.yml. For each start it checks that the
 * expected message is directly followed by the disabling error line. It then asks the plugin
 * manager whether Brinelio is still enabled, which must be false.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The checks of config.yml at the start: each mistake is logged and disables the plugin.
 */
class ConfigValidatorTest {
    @TempDir
    Path folder;

    @Test
    void EachMistakeIsNamedAndDisablesThePlugin() throws Exception {
        // Each row holds the default config text, its broken replacement and a part of the
        // expected message. For example, replacing the goBack line with nothing removes that key,
        // and raising amountOfLevelsToSell to 4 while the ranges, durations and prices lists keep
        // three entries triggers the "less then" message.
        String[][] cases = {
                {"  goBack: '&cGo back'\n", "", "Required key 'goBack' could not be found in section 'guiItemNames'"},
                {"&f%level%'", "&f'", "Value for key 'fbItemLevel' in section 'brinelioItemCustomization' does not contain required placeholder '%level%'."},
                {"%range% blocks'", "%range%blocks'", "must contain a space before any additional text after placeholder '%range%'"},
                {"&f%users%'", "&f%users% here'", "Value for key 'fbItemUsers' in section 'brinelioItemCustomization' is not allowed to have text after placeholder '%users%'"},
                {"&f%owner%'", "&f%owner% a:b'", "Value for key 'fbItemOwner' in section 'brinelioItemCustomization' contains more then one ':' which is not allowed."},
                {"usersGUI: '&6Brinelio Users'", "usersGUI: '&6Brinelio Shop'", "Duplicates values detected in section 'guiNames', please make sure gui names are unique."},
                {"guiGoBack: ARROW", "guiGoBack: NOPE", "Value for key 'NOPE' in config section 'materials' is not a valid material."},
                {"bannedWorlds: []", "bannedWorlds: [nowhere]", "Value 'nowhere' in 'bannedWorlds' is not a valid world."},
                {"amountOfLevelsToSell: 3", "amountOfLevelsToSell: 4", "is less then the value of 'amountOfLevelsToSell'"},
                {"brinelioPurchaseUnit: MONEY", "brinelioPurchaseUnit: GOLD", "Value 'GOLD' for key 'brinelioPurchaseUnit' is not a valid material."},
        };
        for (int i = 0; i < cases.length; i++) {
            // A fresh subfolder per case means each server starts from the default config with
            // only this case's change.
            TestServer server = TestServer.Start(this.folder.resolve("case" + i), cases[i][0], cases[i][1]);
            String output = server.Output();

            // The newline inside the expected text requires the named mistake to be the last line
            // logged before the plugin disables itself.
            assertTrue(output.contains(cases[i][2] + "\n[console] [Brinelio] [ERROR] Disabling plugin due to validation error!"), output);
            assertFalse(server.GetConsole().GetServer().getPluginManager().getPlugin("Brinelio").isEnabled(), cases[i][2]);
        }
    }
}
