/*
 * Builds the inventories for three menus: a users menu, a right-click info menu and a shop menu.
 * Each starts by filling every slot with one filler item and then overwrites chosen slots, so
 * placed items must be set after the fillers. The first two menus read the brinelio kept per
 * player name in _lastClickedBrinelios, while all text, materials and level values come from
 * _PLUGIN.CONFIGMANAGER. The shop's size grows with the number of levels on sale, clamped to
 * between 1 and Settings.MAX_BRINELIO_LEVELS.
 */
package brinelio.functionality.helpers;

import brinelio.Main;
import brinelio.Settings;
import brinelio.data.enums.MaterialKey;
import brinelio.data.enums.PurchaseUnit;
import brinelio.data.models.Brinelio;
import brinelio.functionality.functions.BrinelioFunctions;
import brinelio.functionality.functions.GeneralFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Builds the users menu, the right-click info menu and the shop menu. The first two read the
 * brinelio that SetLastClickedBrinelio stored for the player, which must be set before they are
 * called.
 */
public final class UserInterfaceCreator {

    /**
     * Plugin instance whose CONFIGMANAGER supplies every name, lore line, material and level value
     * used here.
     */
    private final Main _PLUGIN;
    /***
     <player name, brinelio>
    ***/
    private final HashMap<String, Brinelio> _lastClickedBrinelios = new HashMap<>();

    public UserInterfaceCreator(Main pl) {
        _PLUGIN = pl;
    }

    /**
     * Keyed by player name, so a later click by the same player replaces the brinelio stored
     * earlier.
     */
    public void SetLastClickedBrinelio(Player player, Brinelio fb) { _lastClickedBrinelios.put(player.getName(), fb); }

    /**
     * Returns null if nothing was ever stored under this player's name.
     */
    public Brinelio GetLastClickBrinelio(Player player) { return _lastClickedBrinelios.get(player.getName()); }

    public Inventory CreateUserGUI(Player player) {
        Brinelio lastClickedBrinelio = GetLastClickBrinelio(player);
        // Four rows of nine slots: slot 4 is the centre of the top row and slot 27 the left corner
        // of the bottom row.
        int guiSize = 36;
        Inventory gui = Bukkit.createInventory(null, guiSize, _PLUGIN.CONFIGMANAGER.GetGUIName("usersGUI"));

        // add filler materials
        gui = _addFillersToGUI(gui, guiSize);

        // Users are placed after the fillers so they overwrite them in slots 10 to 25.
        gui = _addPlayersToGUI(gui, lastClickedBrinelio);

        // add actions
        String owner = ChatColor.stripColor(lastClickedBrinelio.GetOwnerName());
        // The owner's name has its colour codes stripped, and that plain name is used both in the
        // placeholder and for the skull lookup.
        String ownerInfoName = _PLUGIN.CONFIGMANAGER.GetGuiItemName("owner").replace("%owner%", owner);
        String goBackName = _PLUGIN.CONFIGMANAGER.GetGuiItemName("goBack");

        ItemStack ownerInfo = GeneralFunctions.GetNamedItemStack(SkullCreator.GetPlayerSkull(owner),ownerInfoName);
        ItemStack back = GeneralFunctions.GetNamedItemStack(_PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.GO_BACK), goBackName);

        // Set last, so the back button and owner skull overwrite the fillers in these two slots.
        gui.setItem(27, back);
        gui.setItem(4, ownerInfo);

        return gui;
    }

    /**
     * Sets the same named filler stack into every slot from 0 to guiSize - 1 and returns the same
     * inventory it was given.
     */
    private Inventory _addFillersToGUI(Inventory gui, int guiSize) {
        // add filler materials
        String displayFillerName = _PLUGIN.CONFIGMANAGER.GetGuiItemName("fillerSlot");
        ItemStack filler = GeneralFunctions.GetNamedItemStack(_PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.FILLER), displayFillerName);
        for (int i = 0; i < guiSize; i++) {
            gui.setItem(i, filler);
        }

        return gui;
    }

    /**
     * Fills slots 10 to 16 and 19 to 25, fourteen in all, while slots 9, 17, 18 and 26 keep their
     * filler. Example: with a maximum of 3 users and users {"a", "b"}, slot 10 shows b, slot 11
     * shows a, slot 12 is free, and the remaining eleven slots are not available.
     */
    private Inventory _addPlayersToGUI(Inventory gui, Brinelio lastClickedBrinelio) {
        // stack all current users
        Stack<String> playerStack = new Stack<>();
        // A stack pops from its end, so the last name returned by GetUsers lands in slot 10.
        playerStack.addAll(List.of(lastClickedBrinelio.GetUsers()));

        // slots beyond the maximum amount of users are marked not available
        int maxBrinelioUsers  = _PLUGIN.CONFIGMANAGER.GetMaxBrinelioUsers();
        lastClickedBrinelio.UpdateMaxUsers();
        // Counts the slots that got a user or a free marker; once it reaches the configured
        // maximum, every later slot gets the not-available item.
        int playerSlotsFilled = 0;
        for (int i = 10; i < 26; i++)
        {
            // skip the border slots between the two rows
            if (i == 17 || i == 18)
                continue;

            ItemStack userInfo = null;
            // The first maxBrinelioUsers slots show a user or a free slot; all later slots are
            // marked not available.
            if (playerSlotsFilled < maxBrinelioUsers) {
                String player = "";
                if (!playerStack.empty()) {
                    player = playerStack.pop();
                }

                // An empty name, a single space, or a name containing the no-users lore text is
                // shown as a free slot rather than as a player skull.
                if (player.equals("") || player.equals(" ") ||
                        player.contains(_PLUGIN.CONFIGMANAGER.GetGuiItemName("noUsersLore", true))) {
                    userInfo = _getAvailableIS();
                }
                else {
                    userInfo = _getPlayerItemStack(player);
                }

                playerSlotsFilled++;
            }
            else {
                userInfo = _getNotAvailableIS();
            }

            // add player / available slot
            gui.setItem(i, userInfo);
        }

        return gui;
    }

    /**
     * Named item with a single lore line marking a slot that can still take a user.
     */
    private ItemStack _getAvailableIS() {
        ItemStack userInfo = GeneralFunctions.GetNamedItemStack(_PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.USER_MENU_AVAILABLE_SLOT),
                _PLUGIN.CONFIGMANAGER.GetGuiItemName("availableSlot"));
        String[] lore = {_PLUGIN.CONFIGMANAGER.GetGuiItemName("availableSlotLore")};
        return GeneralFunctions.AddLoreToItemStack(userInfo, lore);
    }

    /**
     * Named item with a single lore line marking a slot beyond the configured maximum number of
     * users.
     */
    private ItemStack _getNotAvailableIS() {
        Material mat = _PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.USER_MENU_NOT_AVAILABLE_SLOT);
        ItemStack userInfo = GeneralFunctions.GetNamedItemStack(mat,
                _PLUGIN.CONFIGMANAGER.GetGuiItemName("notAvailableSlot"));
        String[] lore = {_PLUGIN.CONFIGMANAGER.GetGuiItemName("notAvailableSlotLore")};
        return GeneralFunctions.AddLoreToItemStack(userInfo, lore);
    }

    private ItemStack _getPlayerItemStack(String playerName) {
        String playerNameChatColor = _PLUGIN.CONFIGMANAGER.GetUserColor();
        // The configured colour prefix is joined to the name before the '&' codes are translated,
        // so a prefix of "&a" turns the name green.
        String playerDisplayName = ChatColor.translateAlternateColorCodes('&', playerNameChatColor + playerName);
        ItemStack userInfo = GeneralFunctions.GetNamedItemStack(SkullCreator.GetPlayerSkull(playerName),
                playerDisplayName);

        ArrayList<String> lore = new ArrayList<>();
        lore.add(_PLUGIN.CONFIGMANAGER.GetGuiItemName("userLore1"));
        // The second lore line is added only when the config allows ownership transfer.
        if (_PLUGIN.CONFIGMANAGER.GetAllowOwnershipTransfer()) {
            lore.add(_PLUGIN.CONFIGMANAGER.GetGuiItemName("userLore2"));
        }
        return GeneralFunctions.AddLoreToItemStack(userInfo, lore.toArray(new String[0]));
    }

    public Inventory CreateBrinelioRightClickGUI(Player player) {
        Brinelio clickedBrinelio = GetLastClickBrinelio(player);
        int guiSize = 36;
        Inventory gui = Bukkit.createInventory(null, guiSize, _PLUGIN.CONFIGMANAGER.GetGUIName("rightClickGUI"));

        // items
        String owner = ChatColor.stripColor(clickedBrinelio.GetOwnerName());
        int level = clickedBrinelio.GetLevel();
        // The duration shows the infinity sign for an infinite brinelio and otherwise the
        // remaining duration as a plain number.
        String duration = "";
        if (clickedBrinelio.IsInfinite()) {
            // An infinite brinelio shows the infinity sign instead of a remaining duration.
            duration = "\u221e";
        }
        else {
            duration = Integer.toString(clickedBrinelio.GetDurationLeft());
        }
        int radius = clickedBrinelio.GetRange();

        String levelInfoName = _PLUGIN.CONFIGMANAGER.GetGuiItemName("level").replace("%level%", Integer.toString(level));
        String ownerInfoName = _PLUGIN.CONFIGMANAGER.GetGuiItemName("owner").replace("%owner%", owner);
        String durationInfoName = _PLUGIN.CONFIGMANAGER.GetGuiItemName("duration").replace("%duration%", duration);
        String radiusInfoName = _PLUGIN.CONFIGMANAGER.GetGuiItemName("radius").replace("%radius%", Integer.toString(radius));
        String usersInfoName = _PLUGIN.CONFIGMANAGER.GetGuiItemName("users");

        ItemStack levelInfo = GeneralFunctions.GetNamedItemStack(_PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.INFO_LEVEL), levelInfoName);
        ItemStack durationInfo = GeneralFunctions.GetNamedItemStack(_PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.INFO_DURATION), durationInfoName);
        ItemStack radiusInfo = GeneralFunctions.GetNamedItemStack(_PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.INFO_RADIUS), radiusInfoName);
        ItemStack ownerInfo = GeneralFunctions.GetNamedItemStack(SkullCreator.GetPlayerSkull(owner), ownerInfoName);
        ItemStack usersInfo = GeneralFunctions.GetNamedItemStack(_PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.INFO_USER_MENU), usersInfoName);
        String[] usersInfoLore = {_PLUGIN.CONFIGMANAGER.GetGuiItemName("usersLore")};
        usersInfo = GeneralFunctions.AddLoreToItemStack(usersInfo, usersInfoLore);

        // add filler materials;
        gui = _addFillersToGUI(gui, guiSize);

        // add actions
        gui.setItem(11, levelInfo);
        // Info items sit in slots 11, 13 and 15 of the second row and slots 21 and 23 of the third
        // row, placed after the fillers so they replace them.
        gui.setItem(13, durationInfo);
        gui.setItem(15, radiusInfo);
        gui.setItem(21, ownerInfo);
        gui.setItem(23, usersInfo);
        return gui;
    }

    public Inventory CreateShopGUI()
    {
        // get the amount of levels that are going to be sold
        int amountOfLevelsToSell = _PLUGIN.CONFIGMANAGER.GetLevelsToSell();

        // Clamps the configured count so at least one level and at most
        // Settings.MAX_BRINELIO_LEVELS levels are shown.
        if (amountOfLevelsToSell < 1)
            amountOfLevelsToSell = 1;
        if (amountOfLevelsToSell > Settings.MAX_BRINELIO_LEVELS)
            amountOfLevelsToSell = Settings.MAX_BRINELIO_LEVELS;

        // dependent on the amount of brinelio levels
        // that will be sold
        int rowsNeeded = (int) (Math.ceil(amountOfLevelsToSell / 7f) + 2);
        // The rows are one per seven levels, rounded up, plus two. For example, 8 levels gives
        // ceil(8 / 7) = 2 rows plus 2, so 4 rows of 36 slots.
        int guiSize = rowsNeeded * 9;

        Inventory gui = Bukkit.createInventory(null, guiSize, _PLUGIN.CONFIGMANAGER.GetGUIName("shopGUI"));

        // add fillers
        gui = _addFillersToGUI(gui, guiSize);

        // add flyblocks to the shop
        int[] shopIndexes = BrinelioFunctions.GetBrinelioShopIndexes(amountOfLevelsToSell);
        // The i-th shop index receives the item for level i + 1, so the list and the index array
        // are read in step.
        List<ItemStack> flyblocksInShop = _getFlyblocksToSell(amountOfLevelsToSell);
        for (int i = 0; i < shopIndexes.length; i++) {
            int currentIndex = shopIndexes[i];
            gui.setItem(currentIndex, flyblocksInShop.get(i));
        }

        return gui;
    }

    /**
     * Builds one item per level, from 1 to amountOfLevelsToSell, reading the config lists by
     * zero-based index. The ranges, durations and prices lists must each hold at least that many
     * entries, or get throws IndexOutOfBoundsException.
     */
    private List<ItemStack> _getFlyblocksToSell(int amountOfLevelsToSell)
    {
        List<ItemStack> flyblocksToSell = new ArrayList<>();

        // get the level values
        Map<String, List<Integer>> levelValues = _PLUGIN.CONFIGMANAGER.GetLevelValues();
        List<Integer> ranges = levelValues.get("ranges");
        List<Integer> durations = levelValues.get("durations");

        for (int i = 0; i < amountOfLevelsToSell; i++) {
            String brinelioLevel = String.valueOf(i+1);
            String brinelioItemName = _PLUGIN.CONFIGMANAGER.GetGuiItemName("brinelioInShop");

            brinelioItemName = brinelioItemName.replace("%level%", brinelioLevel);

            ItemStack brinelioToSell = GeneralFunctions.GetNamedItemStack(_PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.BRINELIO), brinelioItemName);

            // add lore
            Integer durationFromConfig = durations.get(i);
            String duration = "";
            // A configured duration of -1 is shown as the infinity sign instead of a number of
            // minutes.
            if (durationFromConfig == -1) {
                duration = "\u221e";
            }
            else {
                duration = Integer.toString(durationFromConfig);
            }

            // The three lore lines are range, duration in minutes and the price line from
            // _getPriceLore.
            String[] lore = new String[] {
                    ChatColor.GRAY + "Range: " + ChatColor.WHITE + ranges.get(i),
                    ChatColor.GRAY + "Duration: " + ChatColor.WHITE + duration + ChatColor.GRAY + " minutes",
                    _getPriceLore(levelValues, i)
            };
            brinelioToSell = GeneralFunctions.AddLoreToItemStack(brinelioToSell, lore);

            flyblocksToSell.add(brinelioToSell);
        }

        return flyblocksToSell;
    }

    /**
     * Get the price lore for the shop lore
     * @param levelValues The level values so you don't have to get the whole level values twice
     * @param fbLevel The zero-based index of the brinelio level to return the price for
     * @return The price lore of the brinelio
     */
    private String _getPriceLore(Map<String, List<Integer>> levelValues, int fbLevel)
    {
        // The purchase unit is read on every call, so each shop item's price line follows the
        // current config.
        PurchaseUnit purchaseUnit = _PLUGIN.CONFIGMANAGER.GetPurchaseUnit();
        List<Integer> prices = levelValues.get("prices");

        if (purchaseUnit.equals(PurchaseUnit.MONEY)) {
            return ChatColor.GRAY + "Price: " + ChatColor.WHITE + prices.get(fbLevel);
        }

        Material purchaseUnitMaterial = _PLUGIN.CONFIGMANAGER.GetPurchaseUnitMaterial();
        // Item prices show the count, then "x " and the material's enum name. For example, a price
        // of 5 paid in DIAMOND reads "Price: 5x DIAMOND", while a money price shows only the
        // number.
        return ChatColor.GRAY + "Price: " + ChatColor.WHITE + prices.get(fbLevel) + "x " + purchaseUnitMaterial.name();
    }
}
