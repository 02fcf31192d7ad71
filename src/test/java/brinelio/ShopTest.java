/*
 * Opens the shop with `/brinelio` or `/brinelio shop`, buys by clicking level items, and checks
 * the price paid in money or items. It also covers the buy permissions and where the level items
 * sit as their number changes. Each starting config comes from pairs of default text and
 * replacement passed to Start.
 */
package brinelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 2 (open the shop) and 3 (buy), with the shop layout and the buy permissions.
 */
class ShopTest {
    @TempDir
    Path folder;

    @Test
    void ShopOpensForPlayersWithThePermission() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // Steve opens the shop both with the bare command and with "shop", so it opens twice. The
        // console's "brinelio shop" gets the players-only reply once. Bob is refused until he gets
        // brinelio.shop.
        String output = server.Run("join Steve", "op Steve", "Steve: /brinelio", "Steve: /brinelio shop", "show Steve",
                "brinelio shop", "join Bob", "Bob: /brinelio", "perm Bob brinelio.shop", "Bob: /brinelio shop");

        assertEquals(2, TestServer.Count(output, "[Steve opens \"Brinelio Shop\"]"), output);
        assertTrue(output.contains("open \"Brinelio Shop\" slot 11: 1 BEACON \"Brinelio level 1\" [Range: 10 | Duration: 30 minutes | Price: 100]"), output);
        assertTrue(output.contains("open \"Brinelio Shop\" slot 13: 1 BEACON \"Brinelio level 2\" [Range: 20 | Duration: 60 minutes | Price: 250]"), output);
        assertTrue(output.contains("open \"Brinelio Shop\" slot 15: 1 BEACON \"Brinelio level 3\" [Range: 30 | Duration: ∞ minutes | Price: 500]"), output);
        assertEquals(1, TestServer.Count(output, "[console] Command can only be used by players"), output);
        assertTrue(output.contains("[to Bob] You do not have permission to open the brinelio shop."), output);
        assertTrue(output.contains("[Bob opens \"Brinelio Shop\"]"), output);
    }

    @Test
    void BuyingWithMoneyTakesThePrice() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // The level-1 price of 100 taken from 1000 leaves 900. With the balance set to 50 the
        // second buy is refused and the money stays at 50.
        String output = server.Run("join Bob", "perm Bob brinelio.buyAll", "money Bob 1000", "Bob: /brinelio", "click Bob 11", "show Bob",
                "money Bob 50", "click Bob 11", "money Bob");

        assertTrue(output.contains("[to Bob] You bought a level 1 brinelio."), output);
        assertTrue(output.contains("balance=900"), output);
        assertTrue(output.contains("  slot 0: 1 BEACON \"Brinelio\" [Level: 1 | Range: 10 blocks | Duration: 30 minutes | Owner: Bob | Users: None]"), output);
        assertTrue(output.contains("[to Bob] You do not have enough money to buy a level 1 brinelio."), output);
        assertTrue(output.contains("money Bob: 50"), output);
    }

    @Test
    void BrinelioAllBuysForFree() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // Steve is an operator and buys level 3, priced 500, yet keeps all 1000.
        String output = server.Run("join Steve", "op Steve", "money Steve 1000", "Steve: /brinelio", "click Steve 15", "money Steve");

        assertTrue(output.contains("[to Steve] You bought a level 3 brinelio."), output);
        assertTrue(output.contains("money Steve: 1000"), output);
    }

    @Test
    void BuyingWithItemsTakesThemFromTheInventory() throws Exception {
        TestServer server = TestServer.Start(this.folder, "brinelioPurchaseUnit: MONEY", "brinelioPurchaseUnit: DIAMOND");
        // 150 diamonds fill slots 0 to 2 as 64, 64 and 22. The first buy takes 64 from slot 0 and
        // 36 from slot 1, leaving 28 and 22. The second buy finds only 50 and is refused, so "You
        // bought" appears once.
        String output = server.Run("join Bob", "perm Bob brinelio.buyAll", "give Bob DIAMOND 150", "Bob: /brinelio", "show Bob", "click Bob 11", "show Bob", "click Bob 11");

        assertTrue(output.contains("open \"Brinelio Shop\" slot 11: 1 BEACON \"Brinelio level 1\" [Range: 10 | Duration: 30 minutes | Price: 100x DIAMOND]"), output);
        assertTrue(output.contains("[to Bob] You bought a level 1 brinelio."), output);
        assertTrue(output.contains("  slot 1: 28 DIAMOND\n  slot 2: 22 DIAMOND"), output);
        assertTrue(output.contains("[to Bob] You do not have enough items to buy a level 1 brinelio."), output);
        assertEquals(1, TestServer.Count(output, "You bought"), output);

        // The off-hand stack of 100 is set directly on the player's inventory. Together with the
        // 50 in the main slots this allows the buy, and 50 remaining in slot 40 shows the main
        // slots were emptied before the off-hand was used.
        server.GetConsole().GetServer().getPlayer("Bob").getInventory().setItemInOffHand(new ItemStack(Material.DIAMOND, 100));
        output = server.Run("click Bob 11", "show Bob");
        assertTrue(output.contains("[to Bob] You bought a level 1 brinelio."), output);
        assertTrue(output.contains("  slot 40: 50 DIAMOND"), output);
    }

    @Test
    void TheHighestBuyLevelHeldDecides() throws Exception {
        TestServer server = TestServer.Start(this.folder);
        // With brinelio.buy2 the level-3 buy is refused and the level-2 buy passes, and the shop
        // still opens.
        String output = server.Run("join Eve", "perm Eve brinelio.buy2", "money Eve 1000", "Eve: /brinelio", "click Eve 15", "click Eve 13");

        assertTrue(output.contains("[Eve opens \"Brinelio Shop\"]"), output);
        assertTrue(output.contains("[to Eve] You do not have permission to buy a level 3 brinelio."), output);
        assertTrue(output.contains("[to Eve] You bought a level 2 brinelio."), output);
    }

    @Test
    void ShopSlotsFollowTheNumberOfLevels() throws Exception {
        // Expected slots for 1, 7, 8 and 28 levels. One level sits at 13, seven fill 10 to 16, an
        // eighth wraps to 19, and 28 fill columns 1 to 7 of rows 1 to 4. The last row, for
        // example, is 37 to 43.
        int[][] slotsByLevels = {
                {13},
                {10, 11, 12, 13, 14, 15, 16},
                {10, 11, 12, 13, 14, 15, 16, 19},
                IntStream.range(1, 5).flatMap(row -> IntStream.range(row * 9 + 1, row * 9 + 8)).toArray()
        };
        for (int[] slots : slotsByLevels) {
            // Builds a list of "10" entries as long as the level count, so ranges, durations and
            // prices all match amountOfLevelsToSell.
            String values = IntStream.range(0, slots.length).mapToObj(i -> "10").collect(Collectors.joining(", ", "[", "]"));
            // A separate subfolder per level count keeps each server's config apart.
            TestServer server = TestServer.Start(this.folder.resolve("levels" + slots.length), "amountOfLevelsToSell: 3", "amountOfLevelsToSell: " + slots.length,
                    "brinelioRanges: [10, 20, 30]", "brinelioRanges: " + values, "brinelioDurations: [30, 60, -1]", "brinelioDurations: " + values,
                    "brinelioPrices: [100, 250, 500]", "brinelioPrices: " + values);
            String output = server.Run("join Steve", "op Steve", "Steve: /brinelio", "show Steve");

            for (int level = 1; level <= slots.length; level++) {
                assertTrue(output.contains("open \"Brinelio Shop\" slot " + slots[level - 1] + ": 1 BEACON \"Brinelio level " + level + "\""), output);
            }
            // No item may appear for a level past the configured count.
            assertFalse(output.contains("\"Brinelio level " + (slots.length + 1) + "\""), output);
        }
    }
}
