package brinelio.events;

import brinelio.Main;
import brinelio.data.dtos.BrinelioMetaDataDto;
import brinelio.data.enums.LogLevel;
import brinelio.data.enums.MaterialKey;
import brinelio.data.enums.MessageType;
import brinelio.data.models.Brinelio;
import brinelio.functionality.functions.BrinelioFunctions;
import brinelio.functionality.helpers.MessageSender;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Handles dropping the brinelio block when a player
 * with permission breaks the brinelio block.
 */
public final class BlockBreakEH implements Listener
{
    private final Main _PLUGIN;

    public BlockBreakEH(Main pl) {
        this._PLUGIN = pl;
    }

    @EventHandler
    public void OnBlockPickup(BlockBreakEvent e)
    {
        final Block brokenBlock = e.getBlock();
        final Player playerWhoBrokeBlock = e.getPlayer();

        if (!BrinelioFunctions.IsBrinelio(brokenBlock))
            return;

        // The active brinelio is looked up while the event is still running and handed to the
        // delayed task, which has no other way to find it.
        var brinelio = _PLUGIN.FLYBLOCKMANAGER
            .GetActiveBrinelio(brokenBlock.getLocation());

        // The normal drop and experience are suppressed, so the only drop is the item built in
        // _dropBrinelio, which keeps the brinelio's status and metadata.
        e.setDropItems(false);
        e.setExpToDrop(0);
        // The 5 tick delay lets other plugins cancel the break first; the task then checks whether
        // the block is still there.
        new BukkitRunnable() {
            @Override public void run() {
                _brinelioBreakEvent(brokenBlock, playerWhoBrokeBlock, brinelio);
            }
        }.runTaskLater(_PLUGIN, 5);
    }

    private void _brinelioBreakEvent(Block brokenBlock, Player playerWhoBrokeBlock, Brinelio brinelio)
    {
        // If the block still has the brinelio material, the break was cancelled elsewhere and the
        // brinelio stays active as it was.
        if (BrinelioFunctions.BlockAtLocationIsBrinelioMaterial(brokenBlock.getLocation())) {
            // Block pickup has been blocked by another plugin.
            _PLUGIN.Log(LogLevel.DEBUG,"Pickup blocked by other plugin");
            return;
        }

        String blockBreakerName = ChatColor.stripColor(playerWhoBrokeBlock.getName());
        boolean breakerIsOwner = brinelio.IsOwner(blockBreakerName);
        // This is only true for non-owners who hold the break-others permission; owners pass
        // through breakerIsOwner.
        boolean playerIsAllowedToPickup = !breakerIsOwner
                && _PLUGIN.PERMISSIONCHECKER.HasBreakOthersBlocksPermission(playerWhoBrokeBlock);

        if (!breakerIsOwner && !playerIsAllowedToPickup) {
            MessageSender.SendNoPickupPerm(playerWhoBrokeBlock);
            // By now the block is gone, so it is rebuilt with its material and metadata; the
            // brinelio is never removed from the manager on this path.
            _setCancelled(brinelio);
            return;
        }

        // The brinelio is removed from the active list before flight is disabled and the item is
        // dropped.
        _PLUGIN.FLYBLOCKMANAGER.RemoveActiveBrinelio(brinelio);
        brinelio.DisableFlightForEveryone(MessageType.NONE);
        _dropBrinelio(brinelio, brokenBlock.getLocation());
    }

    /**
     * Create and drop a brinelio with previous status and metadata.
     * @param fb brinelio to drop
     * @param dropLocation location where to drop the block
     */
    private void _dropBrinelio(Brinelio fb, Location dropLocation) {
        ItemStack brinelioToDrop = BrinelioFunctions.GetBrinelioItemStack(fb);
        dropLocation.getWorld().dropItemNaturally(dropLocation, brinelioToDrop);
    }

    private void _setCancelled(Brinelio brinelio)
    {
        brinelio.GetBlock().setType(_PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.BRINELIO));
        BrinelioMetaDataDto fbMetaData = new BrinelioMetaDataDto() {{
            Block = brinelio.GetBlock();
            OwnerName = brinelio.GetOwnerName();
            OwnerUUID = brinelio.GetOwnerUUID();
            Level = brinelio.GetLevel();
            Range = brinelio.GetRange();
            Users = brinelio.GetUsers();
        }};

        // Infinite flyblocks get no duration; finite ones keep their remaining duration.
        if (brinelio.IsInfinite())
            fbMetaData.IsInfinite = true;
        else
            fbMetaData.DurationLeft = brinelio.GetDurationLeft();

        BrinelioFunctions.SetBrinelioMetaData(fbMetaData);
    }
}
