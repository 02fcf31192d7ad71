/*
 * Routes the /brinelio subcommands by their first argument to private handlers. Each handler
 * checks the sender type or permission, validates arguments, then acts through Main's managers and
 * reports back with MessageSender. Every handler returns true, even on refusal, so Bukkit prints
 * no usage text. Only an unknown subcommand returns false. Pause and resume change the state
 * stored in CONFIGMANAGER, and give splits the requested amount into full stacks plus a remainder.
 */
package brinelio.commands;

import brinelio.Main;
import brinelio.data.enums.BrinelioRoleFilter;
import brinelio.data.enums.LogLevel;
import brinelio.data.enums.MaterialKey;
import brinelio.data.enums.MessageType;
import brinelio.data.enums.State;
import brinelio.data.models.Brinelio;
import brinelio.functionality.functions.BrinelioFunctions;
import brinelio.functionality.functions.GeneralFunctions;
import brinelio.functionality.helpers.MessageSender;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * Executor for /brinelio. A bare /brinelio opens the shop, the same as "shop".
 */
public class BrinelioCommand
        implements
            CommandExecutor
{
    /**
     * The plugin whose managers, settings and checker every handler uses.
     */
    private final Main _PLUGIN;

    public BrinelioCommand (Main plugin)
    {
        this._PLUGIN = plugin;
    }

    @Override
    public boolean onCommand (@NotNull CommandSender commandSender,
                              @NotNull Command command,
                              @NotNull String label,
                              @NotNull String[] args)
    {
        if (args.length == 0)
        {
            return this.executeOpenShopCommand(commandSender);
        }

        // The match is case-sensitive: "Reload" falls to default, which returns false.
        switch (args[0])
        {
        case "reload":
            return this.executeReloadCommand(commandSender);

        case "locations":
            return this.executeLocationCommand(commandSender);

        case "give":
            return this.executeGiveCommand(commandSender, args);

        case "clear":
            return this.executeClearCommand(commandSender, args);

        case "shop":
            return this.executeOpenShopCommand(commandSender);

        case "pause":
            return this.executePauseCommand(commandSender);

        case "resume":
            return this.executeResumeCommand(commandSender);

        case "add":
            return this.executeAddCommand(commandSender, args);

        default:
            return false;
        }
    }

    private boolean executeResumeCommand (CommandSender sender)
    {
        if (!this._PLUGIN.PERMISSIONCHECKER.HasPauseResumePermission(sender))
        {
            MessageSender.SendNoPauseResumePerm(sender);
            return true;
        }

        State currentState = this._PLUGIN.CONFIGMANAGER.GetState();

        // Only RUNNING is refused. A NONE or PAUSED state goes on to resume.
        if (currentState == State.RUNNING)
        {
            MessageSender.SendAlreadyResumed(sender);
            return true;
        }

        // The state is saved as RUNNING before the active flyblocks are reloaded.
        this._PLUGIN.CONFIGMANAGER.SaveState(State.RUNNING);
        this._PLUGIN.CONFIGMANAGER.LoadActiveFlyblocks(true);

        // Remove paused players from the disable-flight-on-join list.
        HashMap<String, MessageType> disableFlightOnJoinList = this._PLUGIN.FLYBLOCKMANAGER.GetDisableFlightOnJoinList();
        // removeIf on values() removes the matching entries from the map itself, not from a copy.
        // The map is then passed back to the manager.
        if (disableFlightOnJoinList.containsValue(MessageType.PAUSED))
        {
            disableFlightOnJoinList.values()
                    .removeIf(messageType -> messageType.equals(MessageType.PAUSED));
        }
        this._PLUGIN.FLYBLOCKMANAGER.SetDisableFlightOnJoinList(disableFlightOnJoinList);

        MessageSender.SendBrinelioUsageResumed(sender);
        return true;
    }

    private boolean executePauseCommand (CommandSender sender)
    {
        if (!this._PLUGIN.PERMISSIONCHECKER.HasPauseResumePermission(sender))
        {
            MessageSender.SendNoPauseResumePerm(sender);
            return true;
        }

        if (this._PLUGIN.CONFIGMANAGER.GetState() == State.PAUSED)
        {
            MessageSender.SendAlreadyPaused(sender);
            return true;
        }

        // Only PauseAllActiveFlyblocks is called here. Unlike resume, this handler saves no state
        // itself.
        this._PLUGIN.FLYBLOCKMANAGER.PauseAllActiveFlyblocks();

        MessageSender.SendBrinelioUsagePaused(sender);
        return true;
    }


    private boolean executeReloadCommand (CommandSender sender)
    {
        if (!this._PLUGIN.PERMISSIONCHECKER.HasReloadPermission(sender))
        {
            MessageSender.SendNoReloadPerm(sender);
            return true;
        }

        // The shop flag is cleared before reloading, so the shop is open again afterwards unless
        // the reload sets the flag again.
        this._PLUGIN.SETTINGS.SetShopDisabled(false);
        // The config file is re-read before CONFIGMANAGER.Load parses it, so Load sees the new
        // values.
        this._PLUGIN.ReloadConfig();
        this._PLUGIN.CONFIGMANAGER.Load();
        this._PLUGIN.CheckForUpdate();

        // Don't confirm to console.
        if (sender instanceof Player)
        {
            MessageSender.SendPluginReloaded(sender);
        }
        this._PLUGIN.Log(LogLevel.INFO, "Reloaded Brinelio plugin");
        return true;
    }

    private boolean executeOpenShopCommand (CommandSender sender)
    {
        // The shop is an inventory GUI, so the console is refused.
        if (!this._isPlayerCheck(sender))
        {
            MessageSender.SendCanOnlyBeUsedByPlayers(sender);
            return true;
        }

        Player player = (Player)sender;

        // The disabled-shop check comes before the permission check, so every player gets the
        // disabled message first.
        if (this._PLUGIN.SETTINGS.IsShopDisabled())
        {
            MessageSender.SendShopDisabled(player);
            return true;
        }

        if (!this._PLUGIN.PERMISSIONCHECKER.HasShopPermission(player))
        {
            MessageSender.SendNoShopPerm(player);
            return true;
        }

        // Errors while building or opening the GUI are logged and reported to the player instead
        // of propagating to Bukkit.
        try
        {
            Inventory shopGUI = this._PLUGIN.INTERFACE_CREATOR.CreateShopGUI();
            player.openInventory(shopGUI);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            this._PLUGIN.Log(LogLevel.ERROR, e.getMessage());
            MessageSender.SendOpenShopError(player);
            this._PLUGIN.Log(
                    LogLevel.ERROR,
                    "Exception occurred when a player tried opening the brinelio shop, contact developer"
                            );
        }

        return true;
    }

    private boolean executeClearCommand (CommandSender sender, String[] args)
    {
        // The console skips the permission check. Only players need the clear permission.
        if (sender instanceof Player player && !this._PLUGIN.PERMISSIONCHECKER.HasClearPermission(player))
        {
            MessageSender.SendNoClearPerm(player);
            return true;
        }

        // Exactly one argument after "clear" is accepted.
        if (args.length != 2)
        {
            this._PLUGIN.SendInvalidCommandUsageMessage(sender, "/brinelio clear <player>");
            return true;
        }

        // "-1" or "all" clears every active brinelio. Any other argument is treated as a player
        // name.
        if (this._argIsRemoveAll(args[1]))
        {
            this._PLUGIN.FLYBLOCKMANAGER.ClearActiveFlyblocks();
            MessageSender.SendRemovedAll(sender);
        }
        else
        {
            this._PLUGIN.FLYBLOCKMANAGER.ClearActiveFlyblocks(args[1]);
            MessageSender.SendRemovedSpecific(sender, args[1]);
        }

        return true;
    }

    private boolean _argIsRemoveAll (String arg)
    {
        return arg.equals("-1") || arg.equals("all");
    }

    private boolean executeGiveCommand (CommandSender sender, String[] args)
    {
        // Both helpers send their own error message, so a false result just ends the command.
        if (!this._givePermissionIsValid(sender))
        {
            return true;
        }

        if (!this._giveArgsAreValid(args, sender))
        {
            return true;
        }

        String receiverName = args[1];
        Player receiver = GeneralFunctions.GetOnlinePlayer(receiverName);
        // args[2] and, if present, args[3] were already parsed in _giveArgsAreValid, so these
        // parseInt calls don't throw.
        int level = Integer.parseInt(args[2]);
        int amountToGive = 1;

        if (args.length == 4)
        {
            amountToGive = Integer.parseInt(args[3]);
        }

        // Zero or a negative amount passes validation and is raised to 1 here.
        if (amountToGive < 1)
        {
            amountToGive = 1;
        }

        // One item stack is built and reused, with its amount changed before each addItem.
        ItemStack fb = BrinelioFunctions.GetBrinelioItemStack(level, receiverName);

        // Check if player has enough space in inventory
        assert receiver != null;
        // Space is checked for the whole amount before anything is added, so the receiver never
        // gets a partial gift.
        if (!GeneralFunctions.CanItemsBeAdded(receiver.getInventory(), fb, amountToGive))
        {
            MessageSender.SendNotEnoughSpace(sender);
            return true;
        }

        int maxStackSize = this._PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.BRINELIO)
                .getMaxStackSize();

        // With a max stack of 64 and 150 requested: two full stacks of 64 are added, then 22. For
        // 64, one full stack is added and the remainder step is skipped. For 10, no full stack is
        // added and a single stack of 10 is.
        boolean containsFullStacks = amountToGive >= maxStackSize;
        int amountOfFullStacks = 0;

        if (containsFullStacks)
        {
            amountOfFullStacks = amountToGive / maxStackSize;
            amountToGive -= amountOfFullStacks * maxStackSize;

            fb.setAmount(maxStackSize);
            for (int i = 0; i < amountOfFullStacks; i++)
            {
                receiver.getInventory()
                        .addItem(fb);
            }
        }

        if (amountToGive > 0)
        {
            fb.setAmount(amountToGive);
            receiver.getInventory()
                    .addItem(fb);
        }

        // For a console sender, the receiver sees the console's name as the giver.
        MessageSender.SendBrinelioGivenReceiver(receiver, level, sender.getName());
        MessageSender.SendBrinelioGivenSender(sender, level, receiverName);
        return true;
    }

    /**
     * Only the owner of the closest owned brinelio may add users. The add permission is checked
     * against the count after adding.
     */
    private boolean executeAddCommand (CommandSender sender, String[] args)
    {
        if (!this._isPlayerCheck(sender))
        {
            MessageSender.SendCanOnlyBeUsedByPlayers(sender);
            return true;
        }

        Player player = (Player)sender;

        if (args.length != 2)
        {
            this._PLUGIN.SendInvalidCommandUsageMessage(sender, "/brinelio add <player>");
            return true;
        }

        // Checked first, so GetClosestBrinelio below is called only when the player has an active
        // brinelio.
        if (!this._PLUGIN.FLYBLOCKMANAGER.HasActiveBrinelio(player))
        {
            MessageSender.SendNoFlyblocksFound(player);
            return true;
        }

        Brinelio closestBrinelio = BrinelioFunctions.GetClosestBrinelio(player, BrinelioRoleFilter.OWNER);
        assert closestBrinelio != null;

        // Even with the OWNER filter, ownership is confirmed before users may be changed.
        if (!closestBrinelio.IsOwner(player))
        {
            MessageSender.SendMustBeOwner(player);
            return true;
        }

        // Add 1 to the users length to check, for if the user adds a
        // player and reaches the max.
        if (!this._PLUGIN.PERMISSIONCHECKER.HasAddPermission(player, closestBrinelio.GetUserCount() + 1))
        {
            MessageSender.SendNoAddPerm(player);
            return true;
        }

        String playerToAdd = args[1];

        // The checks run in order: online, self, already listed. Name comparisons ignore case and
        // only the first failure is reported.
        if (!GeneralFunctions.IsPlayerOnlineByName(playerToAdd))
        {
            MessageSender.SendInvalidPlayer(player);
            return true;
        }
        else if (player.getName().equalsIgnoreCase(playerToAdd))
        {
            MessageSender.SendCantAddYourself(player);
            return true;
        }
        else if (Arrays.stream(closestBrinelio.GetUsers())
                .anyMatch(u -> u.equalsIgnoreCase(playerToAdd)))
        {
            MessageSender.SendUserAlreadyAdded(player);
            return true;
        }

        // The name is stored exactly as typed in the command.
        closestBrinelio.AddUser(playerToAdd);
        MessageSender.SendUserAdded(player, playerToAdd);
        return true;
    }

    private boolean executeLocationCommand (CommandSender sender)
    {
        if (!this._isPlayerCheck(sender))
        {
            MessageSender.SendCanOnlyBeUsedByPlayers(sender);
            return true;
        }

        Player player = (Player)sender;

        if (!this._PLUGIN.FLYBLOCKMANAGER.HasActiveBrinelio(player))
        {
            MessageSender.SendNoFlyblocksFound(player);
            return true;
        }

        // One location message is sent for each of the player's active brinelios.
        List<Brinelio> flyblocks = this._PLUGIN.FLYBLOCKMANAGER.GetActiveFlyblocks(player);
        for (Brinelio brinelio : flyblocks)
        {
            MessageSender.SendBrinelioFoundAt(player, brinelio.GetLocation());
        }
        return true;
    }

    private boolean _givePermissionIsValid (CommandSender sender)
    {
        // The console always passes. Only players need the give permission.
        if (sender instanceof Player player)
        {
            if (!this._PLUGIN.PERMISSIONCHECKER.HasGivePermission(player))
            {
                MessageSender.SendNoGivePerm(sender);
                return false;
            }
        }

        return true;
    }

    private boolean _giveArgsAreValid (String[] args, CommandSender sender)
    {
        // Accepts "give <player> <level>" or "give <player> <level> <amount>", that is, 3 or 4
        // arguments.
        if (args.length > 4 || args.length < 3)
        {
            this._PLUGIN.SendInvalidCommandUsageMessage(sender, "/brinelio give <player> <level> <amount>");
            return false;
        }
        // Player, then level, then amount are checked. The first failure sends its message and
        // stops the command.
        if (!this._givenPlayerIsValid(args[1], sender))
        {
            return false;
        }
        if (!this._givenLevelIsValid(args[2], sender))
        {
            return false;
        }

        if (args.length == 4)
        {
            return this._givenAmountIsValid(args[3], sender);
        }

        return true;
    }

    private boolean _givenAmountIsValid (String arg, CommandSender sender)
    {
        try
        {
            // The amount only has to parse. Values below 1 are corrected in executeGiveCommand.
            Integer.parseInt(arg);
        }
        catch (NumberFormatException e)
        {
            MessageSender.SendInvalidAmount(sender);
            return false;
        }

        return true;
    }

    private boolean _givenPlayerIsValid (String arg, CommandSender sender)
    {
        if (!GeneralFunctions.IsPlayerOnlineByName(arg))
        {
            MessageSender.SendInvalidPlayer(sender);
            return false;
        }

        return true;
    }

    private boolean _givenLevelIsValid (String arg, CommandSender sender)
    {
        int givenLevel;
        try
        {
            givenLevel = Integer.parseInt(arg);
        }
        catch (Exception e)
        {
            // A level that does not parse gets the usage text, which leaves out the optional
            // amount.
            this._PLUGIN.SendInvalidCommandUsageMessage(sender, "/brinelio give <player> <level>");
            return false;
        }

        int amountOfLevelsToSell = this._PLUGIN.CONFIGMANAGER.GetLevelsToSell();
        // The range is inclusive. With 5 levels for sale, "0" and "6" are rejected and "1" to "5"
        // are accepted.
        if (givenLevel < 1 || givenLevel > amountOfLevelsToSell)
        {
            MessageSender.SendInvalidGiveLevel(sender, amountOfLevelsToSell);
            return false;
        }

        return true;
    }

    private boolean _isPlayerCheck (CommandSender sender)
    {
        // Same result as sender instanceof Player, shared by the commands that need a player.
        if (!(sender instanceof Player))
        {
            return false;
        }

        return true;
    }
}
