/*
 * `stop` writes flyblocks.yml, and a second Start on the same folder must rebuild the brinelios
 * from that file. The checks cover the file's layout and what is restored: the blocks, the
 * placeholder details, the user list and the users' flight.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 20 (save and restore), with the saved file's format.
 */
class SaveRestoreTest {
    @TempDir
    Path folder;

    @Test
    void StopSavesTheBrineliosAndANewStartRestoresThem() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // Alex is added and then quits before the stop, so the saved user list must keep a player
        // who is offline.
        server.Run("join Steve", "op Steve", "join Alex", "brinelio give Steve 1", "brinelio give Steve 3", "place Steve 3 64 0", "hold Steve 1",
                "place Steve 3 64 9", "wait 10", "Steve: /brinelio add Alex", "quit Alex", "stop");
        String saved = TestServer.Read(this.folder.resolve("plugins/Brinelio/flyblocks.yml"));

        assertTrue(saved.contains("fbCount: 2"), saved);
        assertTrue(saved.contains("state: RUNNING"), saved);
        // Entries are keyed by their index as quoted strings. The user list is stored as a count
        // followed by u0, u1 and so on, and isInfinite is saved as the quoted text 'false' or
        // 'true'.
        assertTrue(saved.contains("'0':\n  uuid: 5627dd98-e6be-3c21-b8a8-e92344183641\n  owner: Steve\n  level: 1\n  duration: 30\n  range: 10\n  isInfinite: 'false'\n"
                + "  location:\n    x: 3\n    y: 64\n    z: 0\n    world: world\n  users:\n    userCount: 1\n    u0: Alex\n"), saved);
        // The level-3 brinelio has no time limit, so it is stored with duration -1 and isInfinite
        // 'true'.
        assertTrue(saved.contains("'1':\n  uuid: 5627dd98-e6be-3c21-b8a8-e92344183641\n  owner: Steve\n  level: 3\n  duration: -1\n  range: 30\n  isInfinite: 'true'\n"), saved);

        // A new server on the same folder must bring back both blocks, their placeholder details,
        // Alex as a user (so adding him again is refused), and flight for Alex.
        String output = TestServer.Start(this.folder).Run("join Steve", "join Alex", "block 3 64 0", "block 3 64 9", "papi Steve %brinelio_all%",
                "Steve: /brinelio add Alex", "wait 20", "show Alex");
        assertTrue(output.contains("block world 3 64 0: BEACON\nblock world 3 64 9: BEACON\n3, 64, 0, world, 30, 10\n3, 64, 9, world, ∞, 30\n"), output);
        assertTrue(output.contains("[to Steve] That player is already a user."), output);
        assertTrue(output.contains("Alex: world 0.5 64 0.5 SURVIVAL allowFlight=true"), output);
    }

    @Test
    void UsersPastALoweredMaximumStayRemoved() throws Exception {
        // The drop chance is raised to 100 so the explosion always drops the item.
        TestServer server = TestServer.Start(this.folder, "dropOnExplosionChange: 50", "dropOnExplosionChange: 100");
        server.Run("join Steve", "op Steve", "join Alex", "join Bob", "brinelio give Steve 1", "place Steve 3 64 0", "wait 10",
                "Steve: /brinelio add Alex", "Steve: /brinelio add Bob", "stop");
        // Two users are saved, then the maximum is lowered to one before the restart.
        TestServer.EditConfig(this.folder, "maxBrinelioUsers: 5", "maxBrinelioUsers: 1");

        String output = TestServer.Start(this.folder).Run("join Steve", "explode 3 64 0", "wait 10");
        // The dropped item lists only Alex, the first user, so users beyond the lowered maximum
        // are gone after the restore.
        assertTrue(output.contains("[drop] 1 BEACON \"Brinelio\" [Level: 1 | Range: 10 blocks | Duration: 30 minutes | Owner: Steve | Users: Alex] at 3 64 0"), output);
    }
}
