/*
 * Steve gets one level-1 and one level-3 item and places the level-1 item first. `hold Steve 1`
 * switches to the level-3 item, which is placed at 3 64 9. `%brinelio_all%` prints x, y, z, world,
 * duration and range per brinelio, with ∞ for the unlimited level-3 duration. Bob owns nothing, so
 * his known placeholders are empty and an unknown one stays as written.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 18 (placeholders).
 */
class PlaceholderTest {
    @TempDir
    Path folder;

    @Test
    void PlaceholdersGiveTheCountLocationsAndDetails() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        String output = server.Run("join Steve", "op Steve", "join Bob", "brinelio give Steve 1", "brinelio give Steve 3", "place Steve 3 64 0", "wait 10",
                "papi Steve %brinelio_total%", "papi Steve %brinelio_locations%", "papi Steve %brinelio_all%", "hold Steve 1", "place Steve 3 64 9", "wait 10",
                "papi Steve %brinelio_all%", "papi Bob [%brinelio_all%] [%brinelio_locations%] %brinelio_other%");

        assertTrue(output.contains("\n1\n3, 64, 0, world\n3, 64, 0, world, 30, 10\n"), output);
        assertTrue(output.contains("3, 64, 0, world, 30, 10\n3, 64, 9, world, ∞, 30\n"), output);
        assertTrue(output.contains("[] [] %brinelio_other%"), output);
    }
}
