package brinelio.events;

import brinelio.Main;
import brinelio.data.dtos.BrinelioMetaDataDto;
import brinelio.data.dtos.BrinelioPlaceEventDto;
import brinelio.data.enums.LogLevel;
import brinelio.data.enums.MaterialKey;
import brinelio.data.enums.State;
import brinelio.data.models.Brinelio;
import brinelio.functionality.functions.BrinelioFunctions;
import brinelio.functionality.functions.GeneralFunctions;
import brinelio.functionality.helpers.LoreDataRetriever;
import brinelio.functionality.helpers.MessageSender;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

/**
 * Handles activating the brinelio block when a player
 * places the brinelio block.
 */
public final class BlockPlaceEH implements Listener
{
    private final Main _PLUGIN;

    public BlockPlaceEH(Main pl) {
        this._PLUGIN = pl;
    }

    @EventHandler
    public void OnBrinelioPlace(BlockPlaceEvent e)
    {
        var player = e.getPlayer();
        EquipmentSlot hand = e.getHand();
        // The item is read from the hand that placed the block, which may be the off hand.
        ItemStack itemInHand = player.getInventory().getItem(hand);

        if (!BrinelioFunctions.IsBrinelioItem(itemInHand))
            return;

        // The placement is handled in a delayed task.

        BrinelioPlaceEventDto eventDto = new BrinelioPlaceEventDto() {{
            Player = player;
            // This is a copy of the stack as it was when the event fired; _cancelPlacement puts
            // this copy back into the same hand.
            ItemInHand = new ItemStack(itemInHand);
            Hand = hand;
            PlacedBlock = e.getBlockPlaced();
        }};

        // The 5 tick delay lets other plugins cancel the placement first; the task then checks the
        // block material.
        new BukkitRunnable() {
            @Override public void run() {
                _brinelioPlaceEvent(eventDto);
            }
        }.runTaskLater(_PLUGIN, 5);
    }

    private void _brinelioPlaceEvent(BrinelioPlaceEventDto eventDto) {
        Player player = eventDto.Player;
        Block placedBlock = eventDto.PlacedBlock;
        Location blockLocation = eventDto.PlacedBlock.getLocation();
        ItemStack itemInHand = eventDto.ItemInHand;

        // If the block no longer has the item's material, the placement was undone elsewhere, so
        // there is no block to remove and no item to return.
        if (blockLocation.getBlock().getType() != itemInHand.getType()) {
            // Block placement has been blocked by another plugin.
            _PLUGIN.Log(LogLevel.DEBUG,"Placement blocked by other plugin");
            return;
        }

        if (_PLUGIN.CONFIGMANAGER.GetState() == State.PAUSED) {
            // Plugin is paused, therefore cannot place Brinelio
            _cancelPlacement(eventDto);
            MessageSender.SendPluginPaused(player);
            return;
        }

        if (_playerIsInBannedWorld(player)) {
            // Player is in a forbidden world, therefore cannot place Brinelio
            _cancelPlacement(eventDto);
            MessageSender.SendForbiddenWorld(player);
            return;
        }

        String playerName = ChatColor.stripColor(player.getName());

        // Items with fewer than five lore lines are rebuilt with the placer's name passed as
        // owner.
        if (_isOldBrinelioModel(itemInHand))
            itemInHand = _convertToNewBrinelioModel(itemInHand, playerName);

        // If itemInHand is still the stored copy, this changes the copy itself, so a later cancel
        // returns the item with the new material. The placed block is switched to the configured
        // material as well.
        if (_hasOldMaterial(itemInHand)) {
            itemInHand = _convertToNewBrinelioMaterial(itemInHand);
            placedBlock.setType(_PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.BRINELIO));
        }

        boolean transferOwnershipOnDrop = _PLUGIN.CONFIGMANAGER.GetTransferOwnershipOnDrop();
        LoreDataRetriever loreHandler = new LoreDataRetriever(itemInHand);

        String owner = loreHandler.GetFBOwnerName();
        // Ownership is matched by the color-stripped player name, not by UUID.
        boolean placerIsBrinelioOwner = owner.equals(playerName);
        boolean ownershipWasTransferred = false;

        // Past this block the owner name always equals the placer's name, either matched or
        // transferred.
        if (!placerIsBrinelioOwner) {
            // Not the owner
            if (!transferOwnershipOnDrop) {
                _cancelPlacement(eventDto);
                MessageSender.SendMustBeOwner(player);
                return;
            }

            // Dropping a brinelio of someone else, changing the owner to the placer of the block
            _PLUGIN.Log(LogLevel.DEBUG, "Changed owner from " + owner + " to " + playerName);
            owner = playerName;
            ownershipWasTransferred = true;
        }

        int brinelioLevel = loreHandler.GetFBLevel();

        // The permission check depends on the brinelio level and happens after ownership is
        // settled.
        if (!_PLUGIN.PERMISSIONCHECKER.HasPlacePermission(player, brinelioLevel)) {
            // Do not have the proper place permissions
            MessageSender.SendNoPlacePerm(player, brinelioLevel);
            _cancelPlacement(eventDto);
            return;
        }

        String[] users = loreHandler.GetFBUsers();
        _PLUGIN.Log(LogLevel.DEBUG, "Users from lorehander: " + String.join(",", users));

        // A new owner is taken out of the users list so they are not listed as both owner and
        // user. An empty list gets the placeholder entry.
        if (ownershipWasTransferred & _playerIsInUserArray(users, playerName))
            users = _removePlayerFromUsers(users, playerName);

        // These locals are copies for use inside the anonymous initializer below.
        Block finalPlacedBlock = placedBlock;
        String finalOwner = owner;
        String[] finalUsers = users;
        BrinelioMetaDataDto fbMetaData = new BrinelioMetaDataDto() {{
            Block = finalPlacedBlock;
            OwnerName = finalOwner;
            // The UUID is always the placer's, which matches the owner name settled above.
            OwnerUUID = player.getUniqueId().toString();
            Level = brinelioLevel;
            Range = loreHandler.GetFBRange();
            Users = finalUsers;
        }};

        String fbDuration = loreHandler.GetFBDuration();
        int durationLeft = 0;
        boolean isInfinite = false;

        // A duration equal to this marker means infinite; any other value must parse as an
        // integer, or a NumberFormatException ends the task.
        if (fbDuration.equals("\u221e")) {
            isInfinite = true;
            fbMetaData.IsInfinite = true;
        } else {
            durationLeft = Integer.parseInt(fbDuration);
            fbMetaData.DurationLeft = durationLeft;
        }

        // The block returned by SetBrinelioMetaData is the one the Brinelio is built from.
        placedBlock = BrinelioFunctions.SetBrinelioMetaData(fbMetaData);
        Brinelio brinelio = new Brinelio(_PLUGIN, placedBlock);

        // Only finite flyblocks get a remaining duration and end time.
        if (!isInfinite) {
            brinelio.UpdateDurationLeft(durationLeft);
            brinelio.UpdateEndTime();
        }

        // The brinelio is registered only after every check has passed.
        _PLUGIN.FLYBLOCKMANAGER.AddActiveBrinelio(brinelio);
    }

    /**
     * Cancels the placement of the brinelio
     * and returns it to the inventory.
     * @param dto BrinelioPlaceEventDto
     */
    private void _cancelPlacement(BrinelioPlaceEventDto dto) {
        // The placed block becomes air, and the saved copy overwrites whatever is now in that hand
        // slot.
        dto.PlacedBlock.getLocation().getBlock().setType(Material.AIR);
        dto.Player.getInventory().setItem(dto.Hand, dto.ItemInHand);
    }

    /**
     * Removes the player from the argument array and
     * returns the array with a "None" string if the array is empty.
     * @param users string array
     * @param playerName player name
     * @return player-less array
     */
    private String[] _removePlayerFromUsers(String[] users, String playerName) {
        users = GeneralFunctions.RemoveElementFromArray(users, playerName);
        users = _PLUGIN.AddNoUsersIfNeeded(users);
        return users;
    }

    /**
     * Checks if the given player is in the users array or not.
     * @param users string array
     * @param playerName player name to search for
     * @return whether user is in array or not
     */
    private boolean _playerIsInUserArray(String[] users, String playerName) {
        return Arrays.stream(users)
            .anyMatch(user -> user.equals(playerName));
    }

    /**
     * Checks whether this is an old brinelio model
     * without the "user" lore.
     * @param item the ItemStack to check
     * @return 'true' if old, 'false' if new.
     */
    private boolean _isOldBrinelioModel(@NotNull ItemStack item) {
        // This assumes the item has lore; fewer than five lines means the users line is missing.
        return item.getItemMeta().getLore().size() < 5;
    }

    /**
     * Checks whether this brinelio has the old material.
     * @param item the ItemStack to check
     * @return 'true' if old, 'false' if new.
     */
    private boolean _hasOldMaterial(@NotNull ItemStack item) {
        // The item is compared to the material configured now, so after a config change every
        // existing item counts as old.
        return !item.getType().equals(_PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.BRINELIO));
    }

    /**
     * Converts the Brinelio Item Stack to an Item
     * Stack with the newest configured brinelio
     * Material.
     * @param item the item which should be converted
     * @return the converted item
     */
    private ItemStack _convertToNewBrinelioMaterial(@NotNull ItemStack item) {
        item.setType(_PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.BRINELIO));
        return item;
    }

    /**
     * Converts the brinelio (old model) to a brinelio (newest model).
     * @param item brinelio
     * @param ownerName name of owner
     * @return new brinelio
     */
    private ItemStack _convertToNewBrinelioModel(ItemStack item, String ownerName) {
        LoreDataRetriever loreHandler = new LoreDataRetriever(item);
        return BrinelioFunctions.GetBrinelioItemStack(
            loreHandler.GetFBLevel(),
            loreHandler.GetFBRange(),
            loreHandler.GetFBDuration(),
            ownerName);
    }

    /**
     * Checks if the player is under the influence of a disabled world.
     * @param player the player
     * @return whether the player is in a disabled world
     */
    private boolean _playerIsInBannedWorld(Player player) {
        List<World> bannedWorlds = _PLUGIN.CONFIGMANAGER.GetBannedWorlds();
        return bannedWorlds.stream()
            .anyMatch(w -> w.equals(player.getWorld()));
    }
}
