/*
 * Sends the player-facing messages for shop, permission, user-management, give, pause/resume and
 * lookup outcomes. Nearly every method reads a message by key from the configuration manager of
 * the Main singleton, optionally fills a placeholder such as %level%, %user%, %highestLevel% or
 * %coordinates%, and sends the result to a Player or CommandSender. The class holds no state, so
 * calls can come in any order, but the Main instance and its configuration manager must already
 * exist. Two methods send fixed text that does not come from configuration.
 */
package brinelio.functionality.helpers;

import brinelio.Main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * All members are static and stateless; every message is fetched again on each call, so a
 * configuration reload takes effect on the next send.
 */
public class MessageSender {
    public static void SendNoPickupPerm(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("noPickupPerm");
        player.sendMessage(msg);
    }

    public static void SendPluginPaused(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("pluginPaused");
        player.sendMessage(msg);
    }

    public static void SendForbiddenWorld(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("forbiddenWorld");
        player.sendMessage(msg);
    }

    /**
     * String.replace swaps every occurrence of %level% for the decimal level, so level 3 turns
     * "Need perm for level %level%" into "Need perm for level 3"; a message without the
     * placeholder is sent unchanged.
     */
    public static void SendNoPlacePerm(Player player, int level) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("noPlacePerm");
        msg = msg.replace("%level%", Integer.toString(level));
        player.sendMessage(msg);
    }

    public static void SendMustBeOwner(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("mustBeOwner");
        player.sendMessage(msg);
    }

    public static void SendCanOnlyRemoveSelf(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("canOnlyRemoveSelf");
        player.sendMessage(msg);
    }

    public static void SendNoAddPerm(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("noAddPerm");
        player.sendMessage(msg);
    }

    /**
     * Here %user% is the name of the user who was removed, shown to the player who removed them.
     */
    public static void SendUserRemoved(Player player, String user) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("userRemoved");
        msg = msg.replace("%user%", user);
        player.sendMessage(msg);
    }

    public static void SendPlayerMustBeOnline(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("playerMustBeOnline");
        player.sendMessage(msg);
    }

    /**
     * The same %level% substitution used by the placement message, applied to the purchase
     * permission message.
     */
    public static void SendNoBuyPerm(Player player, int level) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("noBuyPerm");
        msg = msg.replace("%level%", Integer.toString(level));
        player.sendMessage(msg);
    }

    /**
     * Both the money and the item shortage messages name the level the player tried to buy.
     */
    public static void SendNotEnoughMoney(Player player, int level) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("notEnoughMoney");
        msg = msg.replace("%level%", Integer.toString(level));
        player.sendMessage(msg);
    }

    public static void SendNotEnoughItems(Player player, int level) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("notEnoughItems");
        msg = msg.replace("%level%", Integer.toString(level));
        player.sendMessage(msg);
    }

    public static void SendNotEnoughSpace(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("notEnoughSpace");
        player.sendMessage(msg);
    }

    /**
     * The %level% filled in here is the level of the brinelio that was just bought.
     */
    public static void SendBrinelioBought(Player player, int level) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("brinelioBought");
        msg = msg.replace("%level%", Integer.toString(level));
        player.sendMessage(msg);
    }

    public static void SendInvalidPlayer(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("invalidPlayer");
        player.sendMessage(msg);
    }

    public static void SendCantAddYourself(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("cantAddYourself");
        player.sendMessage(msg);
    }

    public static void SendUserAlreadyAdded(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("userAlreadyAdded");
        player.sendMessage(msg);
    }

    /**
     * The pause and resume messages take a CommandSender rather than a Player, so the console can
     * also receive them.
     */
    public static void SendAlreadyResumed(CommandSender sender) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("alreadyResumed");
        sender.sendMessage(msg);
    }

    public static void SendBrinelioUsageResumed(CommandSender sender) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("brinelioUsageResumed");
        sender.sendMessage(msg);
    }

    public static void SendNoPauseResumePerm(CommandSender sender) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("noPauseResumePerm");
        sender.sendMessage(msg);
    }

    public static void SendAlreadyPaused(CommandSender sender) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("alreadyPaused");
        sender.sendMessage(msg);
    }

    public static void SendBrinelioUsagePaused(CommandSender sender) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("brinelioUsagePaused");
        sender.sendMessage(msg);
    }

    public static void SendNoReloadPerm(CommandSender sender) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("noReloadPerm");
        sender.sendMessage(msg);
    }

    /**
     * Fixed gray text that is not read from configuration, so it cannot be customised or
     * placeholder-filled.
     */
    public static void SendPluginReloaded(CommandSender sender) {
        sender.sendMessage(ChatColor.GRAY + "Reloaded Brinelio plugin");
    }

    /**
     * Plain uncoloured text sent when a non-player runs a player-only command; it also does not
     * come from configuration.
     */
    public static void SendCanOnlyBeUsedByPlayers(CommandSender sender) {
        sender.sendMessage("Command can only be used by players");
    }

    public static void SendShopDisabled(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("shopDisabled");
        player.sendMessage(msg);
    }

    public static void SendNoShopPerm(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("noShopPerm");
        player.sendMessage(msg);
    }

    public static void SendOpenShopError(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("openShopError");
        player.sendMessage(msg);
    }

    public static void SendBuyBrinelioError(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("buyBrinelioError");
        player.sendMessage(msg);
    }

    public static void SendNoClearPerm(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("noClearPerm");
        player.sendMessage(msg);
    }
    /**
     * Confirms removal of all users; the single-user variant below puts the removed name into
     * %user%.
     */
    public static void SendRemovedAll(CommandSender sender){
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("removedAll");
        sender.sendMessage(msg);
    }
    public static void SendRemovedSpecific(CommandSender sender, String name){
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("removedSpecific");
        msg = msg.replace("%user%", name);
        sender.sendMessage(msg);
    }

    public static void SendUserAdded(Player player, String name) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("userAdded");
        msg = msg.replace("%user%", name);
        player.sendMessage(msg);
    }

    /**
     * A CommandSender overload of the Player version above; both read the same notEnoughSpace key.
     */
    public static void SendNotEnoughSpace(CommandSender sender){
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("notEnoughSpace");
        sender.sendMessage(msg);
    }
    /**
     * Here %user% is the giver, so the receiver sees who sent the brinelio.
     */
    public static void SendBrinelioGivenReceiver(Player player, int level, String sender) {
        // The key is used exactly as written and must match the configuration entry; %level% is
        // filled before %user%.
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("flyblockgivenreceiver");
        msg = msg.replace("%level%", Integer.toString(level));
        msg = msg.replace("%user%",sender);
        player.sendMessage(msg);
    }

    /**
     * Unlike the receiver version, %user% here is the player who got the brinelio, shown to
     * whoever issued the give.
     */
    public static void SendBrinelioGivenSender(CommandSender sender, int level, String sentTo) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("flyblockgivensender");
        msg = msg.replace("%level%", Integer.toString(level));
        msg = msg.replace("%user%",sentTo);
        sender.sendMessage(msg);
    }

    public static void SendNoFlyblocksFound(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("noFlyblocksFound");
        player.sendMessage(msg);
    }
    public static void SendBrinelioFoundAt(Player player, Location location){
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("foundAt");
        // getBlockX and its siblings floor each coordinate, so a location at 10.7, 64.0, -3.2
        // gives "x: 10 y: 64 z: -4".
        String coordinates = "x: " + location.getBlockX() + " y: " + location.getBlockY() + " z: " + location.getBlockZ();
        msg = msg.replace("%coordinates%",coordinates);
        player.sendMessage(msg);
    }

    public static void SendNoGivePerm(CommandSender sender) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("noGivePerm");
        sender.sendMessage(msg);
    }

    public static void SendInvalidAmount(CommandSender sender) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("invalidAmount");
        sender.sendMessage(msg);
    }

    /**
     * A CommandSender overload of the Player version, reading the same invalidPlayer key so
     * console commands can report it.
     */
    public static void SendInvalidPlayer(CommandSender sender){
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("invalidPlayer");
        sender.sendMessage(msg);
    }

    /**
     * %highestLevel% is filled with the highest level that can be given, so a limit of 5 reads as
     * "5".
     */
    public static void SendInvalidGiveLevel(CommandSender sender, int highestLevel) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("invalidGiveLevel");
        msg = msg.replace("%highestLevel%", Integer.toString(highestLevel));
        sender.sendMessage(msg);

    }
    /**
     * %user% is filled from attemptedUser, the name the ownership was being moved to.
     */
    public static void SendOwnershipTransferred(Player player, String attemptedUser){
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("ownershipTransferred");
        msg = msg.replace("%user%",attemptedUser);
        player.sendMessage(msg);
    }

    public static void SendOwnershipGranted(Player player) {
        String msg = Main.GetInstance().CONFIGMANAGER.GetMessage("ownershipGranted");
        player.sendMessage(msg);
    }
}
