package brinelio.events;

import brinelio.Main;
import brinelio.Settings;
import brinelio.custom_implementations.AddPlayerPrompt;
import brinelio.data.enums.MaterialKey;
import brinelio.data.models.Brinelio;
import brinelio.functionality.functions.BrinelioFunctions;
import brinelio.functionality.functions.GeneralFunctions;
import brinelio.functionality.helpers.LoreDataRetriever;
import brinelio.functionality.helpers.MessageSender;
import brinelio.functionality.helpers.TransactionHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.conversations.Conversation;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.ConversationPrefix;
import org.bukkit.conversations.PluginNameConversationPrefix;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public final class InventoryClickEH implements Listener {
    enum ClickAction {NONE, GOBACK, USER, ADDUSER}

    private final Main _PLUGIN;
    private final Material _AVAILABLESLOTMATERIAL;

    public InventoryClickEH(Main pl) {
        this._PLUGIN = pl;

        this._AVAILABLESLOTMATERIAL = this._PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.USER_MENU_AVAILABLE_SLOT);
    }

    @EventHandler
    public void OnInventoryClick(InventoryClickEvent e) {
        // region (1) init variables and return as needed
        String inventoryViewName = ChatColor.stripColor(e.getView().getTitle());
        boolean invIsBrinelioShop = inventoryViewName.equals(ChatColor.stripColor(this._PLUGIN.CONFIGMANAGER.GetGUIName("shopGUI")));
        boolean invIsBrinelioInfo = inventoryViewName.equals(ChatColor.stripColor(this._PLUGIN.CONFIGMANAGER.GetGUIName("rightClickGUI")));
        boolean invIsBrinelioUsers = inventoryViewName.equals(ChatColor.stripColor(this._PLUGIN.CONFIGMANAGER.GetGUIName("usersGUI")));
        boolean playerClickedBrinelioGUI = invIsBrinelioInfo || invIsBrinelioShop|| invIsBrinelioUsers;

        // the event is not related to a brinelio interface
        if (!playerClickedBrinelioGUI) return;
        e.setCancelled(true); // stop him from taking items
        // endregion

        // region (2) figure out what the player clicked and handle it accordingly
        if (invIsBrinelioShop) _handleBrinelioShopClick(e);
        else if (invIsBrinelioInfo) _handleBrinelioInfoClick(e);
        else _handleBrinelioUsersClick(e);
        // endregion
    }

    // <editor-fold desc="Brinelio Info Section" defaultstate="collapsed">
    private void _handleBrinelioInfoClick(InventoryClickEvent e) {
        // region (1) init variables
        final int clickedIndex = e.getRawSlot();

        final int EXPECTED_INDEX = 23;
        // endregion

        // region (2) if index is not expected one => do nothing
        if (clickedIndex != EXPECTED_INDEX) return;
        // endregion

        // region (3) open users gui
        Player player = (Player) e.getWhoClicked();
        Inventory usersGUI = this._PLUGIN.INTERFACE_CREATOR.CreateUserGUI(player);

        player.openInventory(usersGUI);
        // endregion
    }
    // </editor-fold>

    // <editor-fold desc="Brinelio Users Section" defaultstate="collapsed">
    private void _handleBrinelioUsersClick(InventoryClickEvent e) {
        // region (1) init variables / return as needed
        final int clickedIndex = e.getRawSlot();

        Player player = (Player) e.getWhoClicked();
        ClickAction clickType = this._getClickAction(clickedIndex, player);

        // the player did click on a random location in the inventory (not in the configured slots)
        if (clickType == ClickAction.NONE) return;
        // endregion

        // region (2) go back in the menu
        if (clickType == ClickAction.GOBACK) {
            player.openInventory(this._PLUGIN.INTERFACE_CREATOR.CreateBrinelioRightClickGUI(player));
            return;
        }
        // endregion

        // region (3) add + (initial) clicks section
        boolean playerIsOwner = this._playerIsOwner(player);

        // the result is only applicable for an owner - not a user
        if (clickType == ClickAction.ADDUSER) {
            this._clickedAdd(player, playerIsOwner);
            return;
        }
        // endregion

        // region (4) the player clicked on a user
        if (clickType == ClickAction.USER) {
            final ItemStack clickedItem = player.getOpenInventory().getItem(clickedIndex);
            assert clickedItem != null;

            // users can only remove themselves - no one else
            if (!playerIsOwner && !this._isRemovingHimself(player, clickedItem)) {
                MessageSender.SendCanOnlyRemoveSelf(player);
                return;
            }

            this._clickedUser(e, clickedIndex);
        }
        // endregion
    }
    // region Helper Methods
    private boolean _playerIsOwner(Player player)
    {
        Brinelio fb = this._PLUGIN.INTERFACE_CREATOR.GetLastClickBrinelio(player);
        return fb.IsOwner(player.getName());
    }

    private boolean _isRemovingHimself(Player player, ItemStack clickedItem) {
        String clickedName = Objects.requireNonNull(clickedItem.getItemMeta().getDisplayName());
        clickedName = ChatColor.stripColor(clickedName);

        return player.getName().equals(clickedName);
    }

    private ClickAction _getClickAction(int clickedIndex, Player player) {
        final int[] validIndexes = {27, 10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25};
        if (Arrays.stream(validIndexes).noneMatch(i -> i == clickedIndex)) return ClickAction.NONE;
        if (clickedIndex == 27) return ClickAction.GOBACK;

        final ItemStack clickedItem = player.getOpenInventory().getItem(clickedIndex);
        if (this._clickedUserSlot(clickedItem)) return ClickAction.USER;
        if (this._clickedAvailableSlot(clickedItem)) return ClickAction.ADDUSER;

        return ClickAction.NONE;
    }

    private boolean _clickedAvailableSlot(ItemStack clickedItem) {
        Material clickedMaterial = clickedItem.getType();
        String availableSlotText = this._PLUGIN.CONFIGMANAGER.GetGuiItemName("availableSlot");

        return (clickedMaterial == this._AVAILABLESLOTMATERIAL) && (clickedItem.getItemMeta().getDisplayName().equals(availableSlotText));
    }

    private boolean _clickedUserSlot(ItemStack clickedItem) {
        return (clickedItem.getType() == Material.PLAYER_HEAD)
                && (new LoreDataRetriever(clickedItem).LoreContains(this._PLUGIN.CONFIGMANAGER.GetGuiItemName("userLore1")));
    }
    // endregion
    //region Click Handlers
    private void _clickedAdd(Player player, boolean playerIsOwner) {
        if (!playerIsOwner) {
            MessageSender.SendMustBeOwner(player);
            return;
        }

        Brinelio fb = this._PLUGIN.INTERFACE_CREATOR.GetLastClickBrinelio(player);
        if (!this._PLUGIN.PERMISSIONCHECKER.HasAddPermission(player, fb.GetUserCount() + 1)) {
            MessageSender.SendNoAddPerm(player);
            return;
        }

        ConversationFactory factory = new ConversationFactory(this._PLUGIN)
                .withPrefix(new PluginNameConversationPrefix(this._PLUGIN))
                .withFirstPrompt(new AddPlayerPrompt(this._PLUGIN, player))
                .withLocalEcho(false)
                .withEscapeSequence("back")
                .withModality(false)
                .withTimeout(10)
                .withPrefix(new CustomConversationPrefix())
                .thatExcludesNonPlayersWithMessage("Conversation not available in console");

        player.closeInventory();

        Conversation convo = factory.buildConversation(player);
        convo.begin();
    }

    private void _clickedUser(InventoryClickEvent e, int clickedIndex) {
        Player player = (Player) e.getWhoClicked();

        final ItemStack clickedItem = player.getOpenInventory().getItem(clickedIndex);
        final String clickedUser = ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName());

        final ClickType clickType = e.getClick();

        // region remove player from brinelio
        if (clickType.isLeftClick())
        {
            this._removePlayerFromBrinelio(player, clickedUser);
        }
        // endregion
        // region transfer ownership -> for owner (only enabled if allowed in config)
        else if (clickType.isRightClick())
        {
            if (!this._PLUGIN.CONFIGMANAGER.GetAllowOwnershipTransfer()) return;
            if (!this._playerIsOwner(player))
            {
                MessageSender.SendMustBeOwner(player);
                return;
            }

            this._transferOwnerShipToPlayer(player, clickedUser);
        }
        // endregion
    }

    private void _removePlayerFromBrinelio(Player currentOwner, String userToRemove)
    {
        Brinelio fb = this._PLUGIN.INTERFACE_CREATOR.GetLastClickBrinelio(currentOwner);
        fb.RemoveUser(userToRemove, true);

        currentOwner.closeInventory();
        MessageSender.SendUserRemoved(currentOwner, userToRemove);
        currentOwner.openInventory(this._PLUGIN.INTERFACE_CREATOR.CreateUserGUI(currentOwner));
    }

    private void _transferOwnerShipToPlayer(Player currentOwner, String userToMakeOwner)
    {
        // can only transfer ownership if the user is online
        if (!GeneralFunctions.IsPlayerOnlineByName(userToMakeOwner))
        {
            MessageSender.SendPlayerMustBeOnline(currentOwner);
            return;
        }

        /*
            steps:
            - let the previous owner be a user
            - remove the new selected player from the user list
            - make the new selected player the owner
         */
        Brinelio lastClickedBrinelio = this._PLUGIN.INTERFACE_CREATOR.GetLastClickBrinelio(currentOwner);
        lastClickedBrinelio.AddUser(currentOwner.getName());
        lastClickedBrinelio.RemoveUser(userToMakeOwner, false);

        lastClickedBrinelio.UpdateOwner(currentOwner, userToMakeOwner);
    }
    //endregion
    // </editor-fold>

    // <editor-fold desc="Brinelio Shop Section" defaultstate="collapsed">
    private void _handleBrinelioShopClick(InventoryClickEvent e) {
        // region (1) init variables / return as needed
        // ensure the amount of configured sellable levels is correct
        int amountOfLevels = this._PLUGIN.CONFIGMANAGER.GetLevelsToSell();
        if (amountOfLevels < 1) amountOfLevels = 1;
        if (amountOfLevels > Settings.MAX_BRINELIO_LEVELS) amountOfLevels = Settings.MAX_BRINELIO_LEVELS;

        int[] brinelioIndexesArr = BrinelioFunctions.GetBrinelioShopIndexes(amountOfLevels);
        List<Integer> brinelioIndexes = Arrays.stream(brinelioIndexesArr).boxed().collect(Collectors.toList());
        final int clickedIndex = e.getRawSlot();

        // the player clicked on something else than a brinelio item in the shop
        if (!brinelioIndexes.contains(clickedIndex)) return;
        // endregion

        // region (2) buy brinelio for player
        Player player = (Player) e.getWhoClicked();
        int clickedBrinelioLevel = brinelioIndexes.indexOf(clickedIndex) + 1;

        // player doesn't have the permission to buy the clicked brinelio
        if (!this._PLUGIN.PERMISSIONCHECKER.HasBuyPermission(player, clickedBrinelioLevel))
        {
            MessageSender.SendNoBuyPerm(player, clickedBrinelioLevel);
            return;
        }

        TransactionHandler.BuyBrinelio(player, clickedBrinelioLevel);

        // endregion
    }
    // </editor-fold>

    class CustomConversationPrefix implements ConversationPrefix
    {
        @NotNull
        @Override
        public String getPrefix(@NotNull ConversationContext conversationContext) {
            return InventoryClickEH.this._PLUGIN.CONFIGMANAGER.GetMessage("addPlayerPrefix");
        }
    }
}
