/*
 * Gives brinelio items from the console and reads the inventory back with `show`. One test covers
 * the replies to each kind of bad input, the other shows how an amount is split over stacks and
 * when the inventory has no room left.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 4 (give), with the room check of the inventory.
 */
class GiveTest {
    @TempDir
    Path folder;

    @Test
    void GiveHandsOutLevelItemsAndRefusesMistakes() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // One script runs through: a valid give of three level-2 items, level 9 outside 1 to 3, a
        // player who is not online, an amount that is not a number, a call missing its level, and
        // Bob without the give permission.
        String output = server.Run("join Steve", "brinelio give Steve 2 3", "show Steve", "brinelio give Steve 9", "brinelio give Nobody 1",
                "brinelio give Steve 1 x", "brinelio give Steve", "join Bob", "Bob: /brinelio give Steve 1");

        // A level-2 item carries 20 blocks and 60 minutes and names the receiver as owner.
        assertTrue(output.contains("  slot 0: 3 BEACON \"Brinelio\" [Level: 2 | Range: 20 blocks | Duration: 60 minutes | Owner: Steve | Users: None]"), output);
        assertTrue(output.contains("[to Steve] You received a level 2 brinelio from CONSOLE."), output);
        assertTrue(output.contains("[console] You gave a level 2 brinelio to Steve."), output);
        assertTrue(output.contains("[console] The level must be between 1 and 3."), output);
        assertTrue(output.contains("[console] That player is not online."), output);
        assertTrue(output.contains("[console] The amount must be a number."), output);
        assertTrue(output.contains("[console] Usage: /brinelio give <player> <level> <amount>"), output);
        assertTrue(output.contains("[to Bob] You do not have permission to give brinelios."), output);
    }

    @Test
    void GiveFillsFullStacksThenPartialOnesAndNeedsRoom() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // 130 beacons fill slots 0 and 1 with 64 each and leave 2 in slot 2. 2112 stone is 33
        // stacks of 64 and fills slots 3 to 35. The next 62 beacons fit only by topping slot 2 up
        // to 64, so the final single beacon finds no room.
        String output = server.Run("join Steve", "brinelio give Steve 1 130", "give Steve STONE 2112", "brinelio give Steve 1 62", "brinelio give Steve 1 1", "show Steve");

        assertTrue(output.contains("  slot 0: 64 BEACON"), output);
        assertTrue(output.contains("  slot 1: 64 BEACON"), output);
        assertTrue(output.contains("  slot 2: 64 BEACON"), output);
        assertTrue(output.contains("  slot 35: 64 STONE"), output);
        assertTrue(output.contains("[console] There is not enough space in the inventory."), output);
    }
}
