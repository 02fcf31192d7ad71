/*
 * Runs the update check against a local HTTP server that answers every request with a chosen
 * version text. The address comes from the brinelio.updateUrl system property, which is set before
 * the server starts and restored after each test, and each request path is recorded. Tests cover a
 * newer version, the same version and an address with no local answer. Each runs 12000 ticks, ten
 * minutes at the usual 20 ticks per second, so the reminder has time to fire.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 19 (update check and the ten-minute reminder), against an update address on this machine.
 */
class UpdateCheckTest {
    private static final String _OUTDATED = "You are running an outdated version of Brinelio!";
    private final String _DEFAULT_URL = System.getProperty("brinelio.updateUrl");
    /**
     * Filled on the HTTP server's thread and read after the check has answered.
     */
    private final List<String> _REQUESTS = new ArrayList<>();
    private HttpServer _updateServer;

    @TempDir
    Path folder;

    @AfterEach
    void RestoreUpdateAddress() {
        System.setProperty("brinelio.updateUrl", this._DEFAULT_URL);
        if (this._updateServer != null) {
            this._updateServer.stop(0);
        }
    }

    private void _answerWith(String version) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the property is built.
        this._updateServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        this._updateServer.createContext("/", exchange -> {
            this._REQUESTS.add(exchange.getRequestURI().toString());
            byte[] body = version.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        this._updateServer.start();
        // The plugin appends its resource id, giving /update?resource=45756 as the first test
        // expects.
        System.setProperty("brinelio.updateUrl", "http://localhost:" + this._updateServer.getAddress().getPort() + "/update?resource=");
    }

    @Test
    void AnotherVersionIsReportedByTheCheckAndTheReminder() throws Exception {
        this._answerWith("9.9.9");
        TestServer server = TestServer.Start(this.folder);
        String output = server.Run("wait 12000");

        // A single request means the reminder does not fetch the version again.
        assertEquals(List.of("/update?resource=45756"), this._REQUESTS);
        // The full output is searched because TestServer already waited for the check's own
        // message during start.
        assertTrue(server.Output().contains(_OUTDATED + "\n*\n* Your version: 1.0.0\n* Latest version: 9.9.9\n"), server.Output());
        // Run's output begins after that message, so this single match is the reminder.
        assertEquals(1, TestServer.Count(output, _OUTDATED), output);
    }

    @Test
    void TheSameVersionIsTheLatest() throws Exception {
        this._answerWith("1.0.0");
        TestServer server = TestServer.Start(this.folder);
        server.Run("wait 12000");

        assertTrue(server.Output().contains("[console] [Brinelio] [SUCCESS] You are running the latest version of Brinelio"), server.Output());
        assertFalse(server.Output().contains(_OUTDATED), server.Output());
    }

    @Test
    void AnUnreachableAddressOnlyWarns() throws Exception {
        // No local server is set up, so the default address is used and expected to fail.
        TestServer server = TestServer.Start(this.folder);
        server.Run("wait 12000");

        assertTrue(server.Output().contains("[console] [Brinelio] [WARNING] Failed to check for updated version of plugin. This might indicate a error by spigot."), server.Output());
        assertFalse(server.Output().contains(_OUTDATED), server.Output());
    }
}
