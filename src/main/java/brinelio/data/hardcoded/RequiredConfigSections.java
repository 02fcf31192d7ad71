/*
 * Declares the configuration sections the plugin expects, each as a section path paired with the
 * set of keys required under it. The five sections cover item customization texts, chat messages,
 * interface titles, interface item texts and materials. For example, the messages set includes
 * "addPlayerPrompt", the key AddPlayerPrompt passes to GetMessage for its prompt text.
 */
package brinelio.data.hardcoded;

import brinelio.data.models.RequiredConfigSection;

import java.util.HashSet;
import java.util.Set;

public class RequiredConfigSections {
    /**
     * Set.of throws IllegalArgumentException on a duplicate element when this class initializes,
     * so each name may appear only once per list. Copying into a HashSet yields a mutable set,
     * since Set.of's own result is immutable.
     */
    public static RequiredConfigSection BrinelioItemCustomization = new RequiredConfigSection("brinelioItemCustomization", new HashSet<>(Set.of("fbItemName", "fbItemLevel", "fbItemRange",
            "fbItemDuration", "fbItemOwner", "fbItemUsers")));

    public static RequiredConfigSection Messages = new RequiredConfigSection("messages", new HashSet<>(Set.of("expired", "expiredOffline", "destroyed",
            "destroyedOffline", "cleared", "clearedOffline", "noShopPerm", "noPickupPerm", "noPlacePerm", "noBuyPerm", "noClearPerm", "noGivePerm", "noAddPerm", "noPauseResumePerm", "openShopError",
            "notEnoughMoney", "brinelioBought", "shopDisabled", "forbiddenWorld", "playerMustBeOnline", "ownershipTransferred", "ownershipGranted", "mustBeOwner",
            "addPlayerPrefix", "addPlayerPrompt", "userAlreadyAdded", "cantAddYourself", "invalidPlayer", "invalidAmount", "userRemoved", "canOnlyRemoveSelf",
            "removedAll", "removedSpecific", "invalidGiveLevel", "incorrectCommandUsage", "flyblockgivenreceiver", "flyblockgivensender", "noFlyblocksFound", "onlyPlayersCanUse",
            "notEnoughSpace", "foundAt", "inventoryFull", "paused", "pausedOffline", "pluginPaused", "brinelioUsagePaused", "brinelioUsageResumed",
            "alreadyResumed", "alreadyPaused", "buyBrinelioError", "userAdded", "noReloadPerm", "notEnoughItems")));

    public static RequiredConfigSection GuiNames = new RequiredConfigSection("guiNames", new HashSet<>(Set.of("shopGUI", "rightClickGUI", "usersGUI")));

    public static RequiredConfigSection GuiItemNames = new RequiredConfigSection("guiItemNames", new HashSet<>(Set.of("fillerSlot", "goBack", "owner", "noUsersLore", "brinelioInShop",
            "level", "duration", "radius", "users", "usersLore", "availableSlot", "availableSlotLore", "notAvailableSlot", "notAvailableSlotLore",
            "userLore1", "userLore2", "userChatColor")));

    /**
     * Nine keys, matching the nine MaterialKey constants in count.
     */
    public static RequiredConfigSection Materials = new RequiredConfigSection("materials", new HashSet<>(Set.of("brinelio", "userMenuGuiAvailableSlot", "userMenuGuiNotAvailableSlot",
            "infoGuiUserMenu", "infoGuiLevel", "infoGuiRadius", "infoGuiDuration", "guiFiller", "guiGoBack")));
}
