/*
 * The first test raises the explosion drop chance from 50 to 100 so the drop does not depend on
 * chance. It then explodes the block and checks the owner's message, the drop, which keeps the
 * user list, the empty block, the zero count and the lost flight. The second test calls the chance
 * function directly at its two bounds.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import brinelio.functionality.functions.GeneralFunctions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 17 (explosion).
 */
class ExplodeTest {
    @TempDir
    Path folder;

    @Test
    void ExplodedBrinelioDropsWithItsUsersAndStopsFlight() throws Exception {
        TestServer server = TestServer.Start(this.folder, "dropOnExplosionChange: 50", "dropOnExplosionChange: 100");
        String output = server.Run("join Steve", "op Steve", "join Alex", "brinelio give Steve 1", "place Steve 3 64 0", "wait 10",
                "Steve: /brinelio add Alex", "wait 20", "explode 3 64 0", "wait 10", "block 3 64 0", "papi Steve %brinelio_total%", "show Steve");

        assertTrue(output.contains("[to Steve] Your brinelio was destroyed."), output);
        assertTrue(output.contains("[drop] 1 BEACON \"Brinelio\" [Level: 1 | Range: 10 blocks | Duration: 30 minutes | Owner: Steve | Users: Alex] at 3 64 0"), output);
        // The block, count and player lines come from three consecutive commands, so all three
        // results must appear together in that order.
        assertTrue(output.contains("block world 3 64 0: AIR\n0\nSteve: world 0.5 64 0.5 SURVIVAL allowFlight=false"), output);
    }

    @Test
    void DropChancesOfNoneAndAllHold() {
        // Ten thousand rounds make it very unlikely that a chance of 0 ever succeeding or a chance
        // of 100 ever failing would slip by, whatever random values are drawn.
        for (int i = 0; i < 10000; i++) {
            assertFalse(GeneralFunctions.CalculateChance(0));
            assertTrue(GeneralFunctions.CalculateChance(100));
        }
    }
}
