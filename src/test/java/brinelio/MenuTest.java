/*
 * Opens menus by right-clicking a placed block, clicks inventory slots by number, and answers the
 * name prompt with plain chat lines such as "Steve: Alex". `show` prints the open inventory as
 * `open "Title" slot N: ...` lines. Later scripts on the same server rely on the users and
 * ownership changes made by earlier ones.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 7 (info and users menus) and 8 (users through the menu).
 */
class MenuTest {
    @TempDir
    Path folder;

    @Test
    void InfoMenuShowsTheBrinelioAndLeadsToTheUsersMenu() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // Bob is refused because he is not the owner. Steve opens the info menu, slot 23 leads to
        // the users menu and slot 27 goes back, so the info menu opens twice.
        String output = server.Run("join Steve", "op Steve", "join Bob", "brinelio give Steve 1", "place Steve 3 64 0", "wait 10",
                "rightclick Bob 3 64 0", "rightclick Steve 3 64 0", "show Steve", "click Steve 23", "show Steve", "click Steve 27");

        assertTrue(output.contains("[to Bob] You must be the owner of this brinelio."), output);
        assertTrue(output.contains("[Steve opens \"Brinelio Info\"]"), output);
        assertTrue(output.contains("open \"Brinelio Info\" slot 11: 1 EXPERIENCE_BOTTLE \"Level: 1\""), output);
        assertTrue(output.contains("open \"Brinelio Info\" slot 13: 1 CLOCK \"Duration: 30 minutes\""), output);
        assertTrue(output.contains("open \"Brinelio Info\" slot 15: 1 COMPASS \"Radius: 10 blocks\""), output);
        assertTrue(output.contains("open \"Brinelio Info\" slot 21: 1 PLAYER_HEAD \"Owner: Steve\""), output);
        assertTrue(output.contains("open \"Brinelio Info\" slot 23: 1 BOOK \"Users\" [Click to manage the users]"), output);
        assertTrue(output.contains("open \"Brinelio Users\" slot 4: 1 PLAYER_HEAD \"Owner: Steve\""), output);
        assertTrue(output.contains("open \"Brinelio Users\" slot 27: 1 ARROW \"Go back\""), output);
        // With no users added, five lime panes match the default limit of five users.
        assertEquals(5, TestServer.Count(output, "LIME_STAINED_GLASS_PANE \"Available slot\""), output);
        assertEquals(9, TestServer.Count(output, "RED_STAINED_GLASS_PANE \"Not available\""), output);
        assertEquals(2, TestServer.Count(output, "[Steve opens \"Brinelio Info\"]"), output);
    }

    @Test
    void UsersAreAddedRemovedAndMadeOwnerThroughTheMenu() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // Steve has only brinelio.placeAll. Clicking free slot 10 starts the name prompt, which
        // refuses Steve himself and the offline Nobody before Alex is accepted and shown in slot
        // 10.
        String output = server.Run("join Steve", "perm Steve brinelio.placeAll", "join Alex", "brinelio give Steve 1", "place Steve 3 64 0", "wait 10",
                "rightclick Steve 3 64 0", "click Steve 23", "click Steve 10", "Steve: Steve", "Steve: Nobody", "Steve: Alex", "show Steve", "wait 20", "show Alex");

        assertTrue(output.contains("[to Steve] [Brinelio] Type the name of the player to add, or back to cancel."), output);
        assertTrue(output.contains("[to Steve] You cannot add yourself."), output);
        assertTrue(output.contains("[to Steve] That player is not online."), output);
        assertTrue(output.contains("open \"Brinelio Users\" slot 10: 1 PLAYER_HEAD \"Alex\" [Left click to remove this user | Right click to make this user the owner]"), output);
        assertTrue(output.contains("Alex: world 0.5 64 0.5 SURVIVAL allowFlight=true"), output);

        // Slot 10 now holds Alex's head, so a left click removes him, and after the wait he loses
        // flight.
        output = server.Run("click Steve 10", "wait 20", "show Alex");
        assertTrue(output.contains("[to Steve] Alex was removed from your brinelio."), output);
        assertTrue(output.contains("Alex: world 0.5 64 0.5 SURVIVAL allowFlight=false"), output);

        // Slot 10 is free again, so clicking it prompts and Alex is re-added. A right click then
        // hands him ownership, which `locations` confirms for Alex. Steve's reopened users menu
        // shows Alex as owner and Steve as the user in slot 10.
        output = server.Run("click Steve 10", "Steve: Alex", "click Steve 10 right", "Alex: /brinelio locations", "rightclick Steve 3 64 0", "click Steve 23", "show Steve");
        assertTrue(output.contains("[to Steve] You made Alex the owner of your brinelio."), output);
        assertTrue(output.contains("[to Alex] You are now the owner of a brinelio."), output);
        assertTrue(output.contains("[to Alex] Brinelio found at x: 3 y: 64 z: 0"), output);
        assertTrue(output.contains("open \"Brinelio Users\" slot 4: 1 PLAYER_HEAD \"Owner: Alex\""), output);
        assertTrue(output.contains("open \"Brinelio Users\" slot 10: 1 PLAYER_HEAD \"Steve\""), output);
    }

    @Test
    void EachPlayerManagesTheBrinelioHeOpened() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // Steve opens his users menu, then Carl opens the menu of his own brinelio at 40 64 40.
        // Steve's later click on slot 10 must still act on Steve's brinelio and remove Alex, so
        // each player's open menu stays tied to the brinelio he opened.
        String output = server.Run("join Steve", "op Steve", "join Alex", "join Carl", "perm Carl brinelio.placeAll", "brinelio give Steve 1",
                "brinelio give Carl 1", "place Steve 3 64 0", "tp Carl 40 64 40", "place Carl 40 64 40", "wait 10", "Steve: /brinelio add Alex",
                "rightclick Steve 3 64 0", "click Steve 23", "rightclick Carl 40 64 40", "click Steve 10", "wait 20", "show Alex");

        assertTrue(output.contains("[to Steve] Alex was removed from your brinelio."), output);
        assertTrue(output.contains("Alex: world 0.5 64 0.5 SURVIVAL allowFlight=false"), output);
    }
}
