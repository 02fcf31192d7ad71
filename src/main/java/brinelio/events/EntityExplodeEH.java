package brinelio.events;

import brinelio.Main;
import brinelio.data.models.Brinelio;
import brinelio.functionality.functions.BrinelioFunctions;
import brinelio.functionality.functions.GeneralFunctions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles dropping the brinelio block when an entity
 * explodes which has it's block inside.
 */
public class EntityExplodeEH implements Listener
{
    private final Main _PLUGIN;

    public EntityExplodeEH(Main pl) {
        this._PLUGIN = pl;
    }

    @EventHandler
    public void OnBlockExplode(EntityExplodeEvent e)
    {
        List<Block> originalBlockList = e.blockList();

        // This is a separate list of flyblocks, so changing it does not touch the event's block
        // list.
        ArrayList<Block> explodedBlocksWhichAreFlyblocks =
                new ArrayList<>(originalBlockList.stream()
                .filter(b -> BrinelioFunctions.IsBrinelio(b)).toList());

        // Explosions without flyblocks are left entirely to normal handling.
        if (explodedBlocksWhichAreFlyblocks.size() == 0)
            return;

        // Flyblocks and shulker boxes are left out of the manual drops below.
        ArrayList<Block> blockList = new ArrayList<>(originalBlockList.stream()
                .filter(b -> !BrinelioFunctions.IsBrinelio(b))
                .filter(b -> !GeneralFunctions.IsShulkerBox(b))
                .toList());

        float initialYield = e.getYield();
        // A yield of zero stops the normal drops while the blocks are still destroyed; the
        // original yield is applied by hand below.
        e.setYield(0);

        // We need to drop the flyblocks
        _dropExplodedFlyblocks(explodedBlocksWhichAreFlyblocks);
        _dropOtherExplodedBlocks(blockList, e.getEntity(), initialYield);
    }

    /**
     * Creates a Brinelio instance of each
     * brinelio in the argument array
     * and handles the explosion with each
     * of them.
     * @param explodedBlocksWhichAreFlyblocks array of brinelio blocks
     */
    private void _dropExplodedFlyblocks(ArrayList<Block> explodedBlocksWhichAreFlyblocks) {
        explodedBlocksWhichAreFlyblocks.forEach(block -> {
            // Each exploded block is wrapped in a new Brinelio, which handles its own explosion.
            new Brinelio(_PLUGIN, block).Explode();
        });
    }

    /**
     * Drops all exploded blocks.
     * @param explodedBlocks array of blocks which should drop
     * @param entity the entity that has exploded
     * @param yield the original yield before it was set to zero
     */
    private void _dropOtherExplodedBlocks(ArrayList<Block> explodedBlocks, Entity entity, float yield) {
        if (explodedBlocks.size() == 0)
            return;

        // For example, a yield of 0.3 gives each block a 30 percent chance to drop.
        int yieldPercentage = Math.round(yield * 100);

        for (Block block : explodedBlocks) {
            if (GeneralFunctions.CalculateChance(yieldPercentage)) {
                Collection<ItemStack> drops = block
                    .getDrops(new ItemStack(Material.AIR), entity);

                World blockWorld = block.getWorld();
                Location blockLocation = block.getLocation();
                drops.forEach(drop ->
                    blockWorld.dropItemNaturally(blockLocation, drop));
            }
        }
    }
}
