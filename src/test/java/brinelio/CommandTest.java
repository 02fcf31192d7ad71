/*
 * Each test starts its own server in the temporary folder and runs a script where "Name: /..."
 * entries are commands a player types and bare "brinelio ..." entries run from the console, as the
 * "[to Name]" and "[console]" prefixes in the checks show. The checks look for the reply each
 * sub-command gives on success, on a missing permission and on bad or repeated input. Several
 * tests call `Run` twice on one server, so the second script works on the brinelios, pause state
 * and config the first left behind.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 9 (add), 10 (locations), 11 (clear), 12 (pause and resume), 13 (reload) and 22 (unknown
 * sub-command).
 */
class CommandTest {
    @TempDir
    Path folder;

    @Test
    void AddCommandAddsUsersToTheOwnersBrinelio() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // The four adds run in a fixed order: Alex is added, Steve adding himself is refused,
        // adding Alex again is refused as a duplicate, and Bob, who has placed nothing, is
        // refused. The `wait 20` gives the flight check time to reach Alex, who stands at 0.5 64
        // 0.5, well inside the 10-block range of the block at 3 64 0.
        String output = server.Run("join Steve", "op Steve", "join Alex", "join Bob", "brinelio give Steve 1", "place Steve 3 64 0", "wait 10",
                "Steve: /brinelio add Alex", "Steve: /brinelio add Steve", "Steve: /brinelio add Alex", "Bob: /brinelio add Alex", "wait 20", "show Alex");

        assertTrue(output.contains("[to Steve] Alex was added to your brinelio."), output);
        assertTrue(output.contains("[to Steve] You cannot add yourself."), output);
        assertTrue(output.contains("[to Steve] That player is already a user."), output);
        assertTrue(output.contains("[to Bob] You do not have an active brinelio."), output);
        assertTrue(output.contains("Alex: world 0.5 64 0.5 SURVIVAL allowFlight=true"), output);
    }

    @Test
    void AddPermissionLimitsTheUsersWhenRequired() throws Exception {
        // The extra strings given to Start pair a piece of the default config with its
        // replacement; here they turn the add permission requirement on.
        TestServer server = TestServer.Start(this.folder, "addPermissionRequired: false", "addPermissionRequired: true");
        // Steve is not an operator and holds only brinelio.add1, so one user is allowed: adding
        // Alex passes and adding Bob is refused.
        String output = server.Run("join Steve", "perm Steve brinelio.placeAll", "perm Steve brinelio.add1", "join Alex", "join Bob",
                "brinelio give Steve 1", "place Steve 3 64 0", "wait 10", "Steve: /brinelio add Alex", "Steve: /brinelio add Bob");

        assertTrue(output.contains("[to Steve] Alex was added to your brinelio."), output);
        assertTrue(output.contains("[to Steve] You do not have permission to add more users."), output);
    }

    @Test
    void LocationsListsEachBrinelioOfThePlayer() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // The give command's last number is the amount, so Steve gets two level-1 items; both
        // placements must show up as two consecutive messages in placement order.
        String output = server.Run("join Steve", "op Steve", "brinelio give Steve 1 2", "place Steve 3 64 0", "place Steve 3 64 5", "wait 10", "Steve: /brinelio locations");

        assertTrue(output.contains("[to Steve] Brinelio found at x: 3 y: 64 z: 0\n[to Steve] Brinelio found at x: 3 y: 64 z: 5"), output);
    }

    @Test
    void ClearRemovesThePlayersOrAllBrinelios() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // Bob lacks the permission, a console clear with no player name gets the usage line, and
        // "clear Steve" removes only Steve's brinelio, telling both Steve and the console. Carl's
        // brinelio far away at 40 64 40 is left standing.
        String output = server.Run("join Steve", "op Steve", "join Carl", "op Carl", "join Bob", "brinelio give Steve 1", "brinelio give Carl 1",
                "place Steve 3 64 0", "place Carl 40 64 40", "wait 30", "Bob: /brinelio clear Steve", "brinelio clear", "brinelio clear Steve",
                "block 3 64 0", "block 40 64 40", "show Steve");

        assertTrue(output.contains("[to Bob] You do not have permission to clear brinelios."), output);
        assertTrue(output.contains("[console] Usage: /brinelio clear <player>"), output);
        assertTrue(output.contains("[to Steve] Your brinelios were removed."), output);
        assertTrue(output.contains("[console] The brinelios of Steve were removed."), output);
        // Two consecutive block lines prove that only Steve's block turned to air while Carl's
        // beacon stayed.
        assertTrue(output.contains("block world 3 64 0: AIR\nblock world 40 64 40: BEACON"), output);
        assertTrue(output.contains("allowFlight=false"), output);

        // "clear all" on the same server removes Carl's remaining brinelio too. Carl is told
        // before the console reports, and the block line comes right after.
        output = server.Run("brinelio clear all", "block 40 64 40");
        assertTrue(output.contains("[to Carl] Your brinelios were removed.\n[console] All brinelios were removed.\nblock world 40 64 40: AIR"), output);
    }

    @Test
    void PauseTakesTheBrineliosDownAndResumeBringsThemBack() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // Bob is refused. The first console pause takes Steve's block down and tells him, and the
        // second pause only reports that usage is already paused.
        String output = server.Run("join Steve", "op Steve", "join Bob", "brinelio give Steve 1", "place Steve 3 64 0", "wait 10",
                "Bob: /brinelio pause", "brinelio pause", "block 3 64 0", "brinelio pause");
        // The save file is read while the server still runs and is paused. It must hold the PAUSED
        // state and still keep the one entry with its owner, so pausing takes blocks down without
        // forgetting them.
        String saved = TestServer.Read(this.folder.resolve("plugins/Brinelio/flyblocks.yml"));

        assertTrue(output.contains("[to Bob] You do not have permission to pause or resume brinelios."), output);
        assertTrue(output.contains("[to Steve] Brinelios are paused, your brinelio was taken down."), output);
        assertTrue(output.contains("[console] Brinelio usage is paused."), output);
        assertTrue(output.contains("block world 3 64 0: AIR"), output);
        assertTrue(output.contains("[console] Brinelio usage is already paused."), output);
        assertTrue(saved.contains("state: PAUSED") && saved.contains("fbCount: 1") && saved.contains("owner: Steve"), saved);

        // Resume must put the beacon back at the same spot before the next command runs, a second
        // resume reports it is already running, and `locations` still finds the record.
        output = server.Run("brinelio resume", "block 3 64 0", "brinelio resume", "Steve: /brinelio locations");
        assertTrue(output.contains("[console] Brinelio usage is resumed.\nblock world 3 64 0: BEACON"), output);
        assertTrue(output.contains("[console] Brinelio usage is already running."), output);
        assertTrue(output.contains("[to Steve] Brinelio found at x: 3 y: 64 z: 0"), output);
    }

    @Test
    void ReloadTakesTheChangedConfig() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // Bob joins first so he is online for the scripts that follow the on-disk config edit.
        server.Run("join Bob");
        // Only the config file on disk changes; the running server keeps the old message until a
        // reload succeeds.
        TestServer.EditConfig(this.folder, "'&cYou do not have an active brinelio.'", "'Nothing here'");
        // Bob's reload is refused, so his next `locations` still shows the old text; only the
        // console reload makes the edited text appear.
        String output = server.Run("Bob: /brinelio reload", "Bob: /brinelio locations", "brinelio reload", "Bob: /brinelio locations");

        assertTrue(output.contains("[to Bob] You do not have permission to reload Brinelio."), output);
        assertTrue(output.contains("[to Bob] You do not have an active brinelio."), output);
        // Comparing positions proves the new message appears only after the reload was logged.
        assertTrue(output.indexOf("[console] [Brinelio] [INFO] Reloaded Brinelio plugin") < output.indexOf("[to Bob] Nothing here"), output);
    }

    @Test
    void UnknownSubCommandShowsTheUsage() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        String output = server.Run("brinelio foo");

        // An unknown sub-command must answer with the full usage line and must not produce an
        // "[error]" line.
        assertTrue(output.contains("[console] /brinelio [shop|give <player> <level> [amount]|add <player>|locations|clear <player|all>|pause|resume|reload]"), output);
        assertFalse(output.contains("[error]"), output);
    }
}
