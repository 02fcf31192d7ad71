/*
 * Plays console scripts through TestServer to check behaviour that depends on time. A brinelio
 * that expires is removed and its owner told, at once when online or at the next join when
 * offline. Removals and pauses done while a player is offline are reported at join, even after a
 * restart. Fall damage is cancelled near the player's own brinelio and once more after flight is
 * taken, but not later.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 14 (expiry), 15 (join) and 16 (fall damage).
 */
class TimeTest {
    @TempDir
    Path folder;

    @Test
    void ExpiredBrinelioIsRemovedAndItsOfflineOwnerToldAtJoin() throws Exception {
        // A first brinelioDurations entry of 0 lets the brinelios given here expire during the
        // waits.
        TestServer server = TestServer.Start(this.folder, "brinelioDurations: [30, 60, -1]", "brinelioDurations: [0, 60, -1]");
        // Alex quits before the 120-tick wait, so Alex's brinelio expires while Alex is offline
        // and Steve is online to be told.
        String output = server.Run("join Steve", "op Steve", "join Alex", "op Alex", "brinelio give Steve 1", "brinelio give Alex 1",
                "place Steve 3 64 0", "place Alex 50 64 50", "tp Alex 50 64 50", "wait 10", "quit Alex", "wait 120", "block 3 64 0", "block 50 64 50",
                "show Steve", "join Alex", "show Alex");

        assertTrue(output.contains("[to Steve] Your brinelio has expired."), output);
        assertTrue(output.contains("block world 3 64 0: AIR\nblock world 50 64 50: AIR"), output);
        assertTrue(output.contains("Steve: world 0.5 64 0.5 SURVIVAL allowFlight=false"), output);
        assertTrue(output.contains("[to Alex] Your brinelio expired while you were offline.\nAlex: world 50 64 50 SURVIVAL allowFlight=false"), output);
    }

    @Test
    void PlayersClearedOrPausedWhileOfflineAreToldAtJoinAfterARestart() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        server.Run("join Steve", "op Steve", "join Carl", "op Carl", "brinelio give Steve 1", "brinelio give Carl 1", "place Steve 3 64 0",
                "place Carl 40 64 40", "wait 30", "quit Steve", "quit Carl", "brinelio clear Steve", "brinelio pause", "stop");

        // Starting again in the same folder sees only what the stop wrote to disk, since each
        // start loads Brinelio's classes anew.
        String output = TestServer.Start(this.folder).Run("join Steve", "join Carl");
        assertTrue(output.contains("[to Steve] Your brinelios were removed while you were offline."), output);
        assertTrue(output.contains("[to Carl] Brinelios were paused while you were offline."), output);
    }

    @Test
    void FallDamageIsCancelledNearOwnBrinelioAndOnceAfterFlightIsTaken() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        String output = server.Run("join Steve", "op Steve", "brinelio give Steve 1", "place Steve 3 64 0", "wait 30", "tp Steve 17 64 0", "wait 10",
                "fall Steve 5", "tp Steve 100 64 100", "wait 10", "fall Steve 5", "tp Steve 0 64 0", "wait 10", "break Steve 3 64 0", "wait 10",
                "tp Steve 100 64 100", "fall Steve 5", "fall Steve 5");

        // The cancelled fall is the one near the brinelio, the 5 is the far one, and [drop]
        // follows from breaking it.
        assertTrue(output.contains("fall Steve: cancelled\nfall Steve: 5\n[drop]"), output);
        // After the break only the first far fall is cancelled; the second takes full damage.
        assertTrue(output.endsWith("fall Steve: cancelled\nfall Steve: 5\n"), output);

        output = server.Run("tp Steve 0 64 0", "brinelio give Steve 1", "place Steve 3 64 0", "wait 210", "break Steve 3 64 0", "tp Steve 100 64 100",
                "wait 210", "fall Steve 5");
        // With 210-tick waits between breaking and falling, the one-off cancellation is gone.
        assertTrue(output.endsWith("fall Steve: 5\n"), output);
    }
}
