/*
 * Boots the server with Brinelio in a per-test temporary folder and checks what the first start
 * does. The bundled config.yml is written out unchanged, validated and loaded, the brinelio
 * permissions are registered, and flyblocks.yml is saved at stop. Another test pushes
 * maxBrinelioUsers over its maximum and expects validation to fail and the plugin to stay
 * disabled. A third expects bStats to create its config while the plugin enables.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 1 (start) and 21 (metrics).
 */
class StartTest {
    @TempDir
    Path folder;

    @Test
    void FirstStartWritesDefaultConfigValidatesLoadsAndRegisters() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        String output = server.Output();

        String bundled;
        try (InputStream stream = StartTest.class.getClassLoader().getResourceAsStream("config.yml")) {
            bundled = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Exact text equality means the default file is copied from the jar resource with nothing
        // rewritten.
        assertEquals(bundled, TestServer.Read(this.folder.resolve("plugins/Brinelio/config.yml")));
        assertTrue(output.contains("[console] [Brinelio] [SUCCESS] Config validated successfully."), output);
        assertTrue(output.contains("[console] [Brinelio] [SUCCESS] Config loaded successfully."), output);

        PluginManager pluginManager = server.GetConsole().GetServer().getPluginManager();
        // Numbered permissions are probed only at their ends: 1 and 28 for place and buy, 1 and 14
        // for add.
        for (String permission : new String[] {"all", "placeAll", "buyAll", "shop", "breakOthersBlocks", "clear", "give", "noPay", "reload", "place1", "place28", "buy1", "buy28", "add1", "add14"}) {
            assertNotNull(pluginManager.getPermission("brinelio." + permission), permission);
        }
        // add stops at 14, the same maximum the config check reports for maxBrinelioUsers.
        assertNull(pluginManager.getPermission("brinelio.add15"));
        // A player-only refusal at the console proves the command is registered and its handling
        // runs.
        assertTrue(server.Run("brinelio locations").contains("[console] Command can only be used by players"));

        server.Run("stop");
        // Stopping the server writes the saved state to flyblocks.yml.
        assertTrue(TestServer.Read(this.folder.resolve("plugins/Brinelio/flyblocks.yml")).contains("state: RUNNING"));
    }

    @Test
    void TooManyUsersInConfigDisablesThePlugin() throws Exception {
        // The replacement only takes effect while the bundled config contains exactly this text.
        TestServer server = TestServer.Start(this.folder, "maxBrinelioUsers: 5", "maxBrinelioUsers: 99");
        String output = server.Output();

        assertTrue(output.contains("Value for 'maxBrinelioUsers' is higher then the maximum of 14"), output);
        assertTrue(output.contains("Disabling plugin due to validation error!"), output);
        assertFalse(output.contains("Config validated successfully."), output);
        // Being disabled also means TestServer skipped its wait for the update check.
        assertFalse(server.GetConsole().GetServer().getPluginManager().getPlugin("Brinelio").isEnabled());
    }

    @Test
    void MetricsAreCreatedAtEnable() throws Exception {
        TestServer.Start(this.folder);

        assertTrue(Files.exists(this.folder.resolve("plugins/bStats/config.yml")));
    }
}
