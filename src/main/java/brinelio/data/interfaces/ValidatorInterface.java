/*
 * Contract for one configuration check, given the plugin, loaded config and version string,
 * returning pass or fail.
 */
package brinelio.data.interfaces;

import brinelio.Main;

import org.bukkit.configuration.file.FileConfiguration;

public interface ValidatorInterface{
    boolean Validate(Main plugin, FileConfiguration config, String configVersion);
}
