/*
 * Each test starts a fresh server in its own temporary folder, feeds it a script of player and
 * console commands, and searches the collected text output. The first test breaks a placed
 * brinelio as its owner and checks three things: the dropped item still carries its level, range,
 * duration and owner, the owner's placeholder count falls to zero, and flight is off. The second
 * test keeps one running server across two `Run` calls. The block Alex fails to break in the first
 * script is still there when he tries again after being made an operator.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 6 (break), with the permission to break others' brinelios.
 */
class BreakTest {
    @TempDir
    Path folder;

    @Test
    void OwnerBreakingDropsTheBrinelioWithItsState() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        String output = server.Run("join Steve", "op Steve", "brinelio give Steve 1", "place Steve 3 64 0", "wait 30", "break Steve 3 64 0", "wait 10",
                "papi Steve %brinelio_total%", "show Steve");

        assertTrue(output.contains("[drop] 1 BEACON \"Brinelio\" [Level: 1 | Range: 10 blocks | Duration: 30 minutes | Owner: Steve | Users: None] at 3 64 0"), output);
        // A lone "0" line is what `papi Steve %brinelio_total%` prints once the only brinelio has
        // been broken, so Steve owns none.
        assertTrue(output.contains("\n0\n"), output);
        // Breaking the block must also take flight away from the owner who was inside its range.
        assertTrue(output.contains("allowFlight=false"), output);
    }

    @Test
    void OnlyThoseWithThePermissionBreakOthersBrinelios() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        String output = server.Run("join Steve", "op Steve", "join Alex", "brinelio give Steve 1", "place Steve 3 64 0", "wait 10", "break Alex 3 64 0", "wait 10",
                "block 3 64 0", "papi Steve %brinelio_total%");

        assertTrue(output.contains("[to Alex] You do not have permission to pick up this brinelio."), output);
        // The block line and the count line follow each other because `block` and `papi` run one
        // after the other, so the brinelio survived Alex's refused break and is still counted.
        assertTrue(output.contains("block world 3 64 0: BEACON\n1\n"), output);
        assertFalse(output.contains("[drop]"), output);

        // This second script runs on the same server, so the block placed earlier is still in
        // place; only Alex's operator status has changed.
        output = server.Run("op Alex", "break Alex 3 64 0", "wait 10");
        assertTrue(output.contains("[drop] 1 BEACON \"Brinelio\" [Level: 1 | Range: 10 blocks | Duration: 30 minutes | Owner: Steve | Users: None] at 3 64 0"), output);
    }
}
