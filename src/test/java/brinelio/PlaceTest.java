/*
 * Places brinelio items by script and checks the block, the flight state and the item left in the
 * inventory. It covers who may place which item, where placing is refused, and how an item made
 * with an older configured material is placed.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 5 (place and fly), with its mistakes and the conversion of an item of an old material.
 */
class PlaceTest {
    @TempDir
    Path folder;

    @Test
    void PlacedBrinelioLetsTheOwnerFlyInItsRange() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // The block sits at 3 64 0 with a 10-block range, so Steve at 0.5 64 0.5 may fly. After
        // teleporting to 100 64 100 and waiting, he may not. No slot 0 line remains because the
        // placed item was used up.
        String output = server.Run("join Steve", "op Steve", "brinelio give Steve 1", "place Steve 3 64 0", "wait 30", "block 3 64 0", "show Steve",
                "tp Steve 100 64 100", "wait 30", "show Steve");

        assertTrue(output.contains("block world 3 64 0: BEACON"), output);
        assertTrue(output.contains("Steve: world 0.5 64 0.5 SURVIVAL allowFlight=true"), output);
        assertTrue(output.contains("Steve: world 100 64 100 SURVIVAL allowFlight=false"), output);
        assertFalse(output.contains("  slot 0:"), output);
    }

    @Test
    void SomeoneElsesBrinelioIsGivenBack() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // Steve breaks his brinelio and Alex picks up the drop. Alex's placement is refused
        // because Steve still owns it, the block stays air, and the same item with Steve as owner
        // returns to Alex's slot 0.
        String output = server.Run("join Steve", "op Steve", "join Alex", "op Alex", "brinelio give Steve 1", "place Steve 3 64 0", "wait 10",
                "break Steve 3 64 0", "wait 10", "pickup Alex", "place Alex 5 64 0", "wait 10", "block 5 64 0", "show Alex");

        assertTrue(output.contains("[to Alex] You must be the owner of this brinelio."), output);
        assertTrue(output.contains("block world 5 64 0: AIR"), output);
        assertTrue(output.contains("  slot 0: 1 BEACON \"Brinelio\" [Level: 1 | Range: 10 blocks | Duration: 30 minutes | Owner: Steve | Users: None]"), output);
    }

    @Test
    void PlacingNeedsAPlacePermissionOfTheLevelOrHigher() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // brinelio.place1 does not cover a level-2 item, so the first place is refused. After
        // brinelio.place3 is added the same item places, and the count becomes 1.
        String output = server.Run("join Bob", "perm Bob brinelio.place1", "brinelio give Bob 2", "place Bob 7 64 0", "wait 10", "block 7 64 0",
                "perm Bob brinelio.place3", "place Bob 7 64 0", "wait 10", "papi Bob %brinelio_total%");

        assertTrue(output.contains("[to Bob] You do not have permission to place a level 2 brinelio."), output);
        assertTrue(output.contains("block world 7 64 0: AIR"), output);
        assertTrue(output.contains("\n1\n"), output);
    }

    @Test
    void BannedWorldsAndThePauseRefusePlacing() throws Exception {
        // The banned worlds list is changed to contain world_nether, so placing there is refused.
        // Back in the main world, the console pause refuses placing too, and the item stays in
        // slot 0 both times.
        TestServer server = TestServer.Start(this.folder, "bannedWorlds: []", "bannedWorlds: [world_nether]");
        String output = server.Run("join Steve", "op Steve", "brinelio give Steve 1", "tp Steve 0 64 0 world_nether", "place Steve 3 64 0", "wait 10",
                "block 3 64 0 world_nether", "tp Steve 0 64 0 world", "brinelio pause", "place Steve 3 64 0", "wait 10", "block 3 64 0", "show Steve");

        assertTrue(output.contains("[to Steve] Brinelios cannot be placed in this world."), output);
        assertTrue(output.contains("block world_nether 3 64 0: AIR"), output);
        assertTrue(output.contains("[to Steve] Brinelios are paused, you cannot place one now."), output);
        assertTrue(output.contains("block world 3 64 0: AIR"), output);
        assertTrue(output.contains("  slot 0: 1 BEACON"), output);
    }

    @Test
    void TransferOnDropMakesThePlacerTheOwner() throws Exception {
        // With transferOwnershipOnDrop set to true, the same break, pickup and place as in the
        // give-back test end with Alex owning the block at 5 64 0 and Steve owning none.
        TestServer server = TestServer.Start(this.folder, "transferOwnershipOnDrop: false", "transferOwnershipOnDrop: true");
        String output = server.Run("join Steve", "op Steve", "join Alex", "op Alex", "brinelio give Steve 1", "place Steve 3 64 0", "wait 10",
                "break Steve 3 64 0", "wait 10", "pickup Alex", "place Alex 5 64 0", "wait 10", "Alex: /brinelio locations", "Steve: /brinelio locations");

        assertTrue(output.contains("[to Alex] Brinelio found at x: 5 y: 64 z: 0"), output);
        assertTrue(output.contains("[to Steve] You do not have an active brinelio."), output);
    }

    @Test
    void ItemOfAnOldMaterialIsPlacedAsTheConfiguredMaterial() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // The item is made while the configured material is BEACON. The config is then switched to
        // TARGET and reloaded, so the older beacon item must be placed as a TARGET block and still
        // be found as a brinelio.
        server.Run("join Steve", "op Steve", "brinelio give Steve 1");
        TestServer.EditConfig(this.folder, "brinelio: BEACON", "brinelio: TARGET");
        String output = server.Run("brinelio reload", "place Steve 3 64 0", "wait 10", "block 3 64 0", "Steve: /brinelio locations");

        assertTrue(output.contains("block world 3 64 0: TARGET"), output);
        assertTrue(output.contains("[to Steve] Brinelio found at x: 3 y: 64 z: 0"), output);
    }
}
