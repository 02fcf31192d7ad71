package brinelio.functionality.helpers;

import brinelio.Main;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;

/**
 * Asks the update address for the latest version of the resource. The address is Spigot's unless
 * the system property brinelio.updateUrl gives another prefix, to which the resource id is added.
 */
public class UpdateChecker {
    private static final String _SPIGOT_UPDATE_URL = "https://api.spigotmc.org/legacy/update.php?resource=";
    private final Main _PLUGIN;
    private final int _RESOURCE_ID;

    public UpdateChecker(Main plugin, int resourceId) {
        this._PLUGIN = plugin;
        this._RESOURCE_ID = resourceId;
    }

    /**
     * The lookup runs on an asynchronous task, which hands the answer to the consumer, or "FAILED"
     * when the lookup fails.
     */
    public void getVersion(final Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(this._PLUGIN, () -> {
            String updateUrl = System.getProperty("brinelio.updateUrl", _SPIGOT_UPDATE_URL) + this._RESOURCE_ID;
            String latestVersion;

            try (InputStream inputStream = new URL(updateUrl).openStream(); Scanner scanner = new Scanner(inputStream)) {
                latestVersion = scanner.next();
            } catch (Exception e) {
                latestVersion = "FAILED";
            }

            consumer.accept(latestVersion);
        });
    }
}
