// Stand-in host: a flat world (stone below y 64, air from 64 up) with its blocks and dropped items.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

public final class StandInWorld implements World {
    private static final float _TNT_YIELD = 0.25f;
    private final StandInServer _SERVER;
    private final String _NAME;
    private final Map<String, StandInBlock> _BLOCKS = new HashMap<>();
    private final List<DroppedItem> _DROPPED_ITEMS = new ArrayList<>();

    StandInWorld(StandInServer server, String name) {
        this._SERVER = server;
        this._NAME = name;
    }

    @Override
    public String getName() {
        return this._NAME;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return this._BLOCKS.computeIfAbsent(x + " " + y + " " + z, key -> new StandInBlock(this, x, y, z, y < 64 ? Material.STONE : Material.AIR));
    }

    @Override
    public Block getBlockAt(Location location) {
        return this.getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // The item lies exactly at the location given, whereas a Bukkit world adds a small random
        // offset.
        DroppedItem droppedItem = new DroppedItem(location.clone(), new ItemStack(item));
        this._DROPPED_ITEMS.add(droppedItem);
        this._SERVER.Print("[drop] " + StandInServer.Describe(item) + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
        return droppedItem;
    }

    /**
     * The player takes every dropped item that fits in his inventory; the rest stays on the ground.
     */
    void PickUp(StandInPlayer player) {
        Iterator<DroppedItem> iterator = this._DROPPED_ITEMS.iterator();
        while (iterator.hasNext()) {
            ItemStack stack = iterator.next().getItemStack();
            ItemStack leftover = player.getInventory().addItem(stack).get(0);
            if (leftover == null) {
                iterator.remove();
            } else {
                stack.setAmount(leftover.getAmount());
            }
        }
    }

    /**
     * Primed TNT: the non-air blocks within one block are listed; unless the event is cancelled
     * they become air, and each drops with the chance that the yield left.
     */
    void Explode(Location location) {
        List<Block> blocks = new ArrayList<>();
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    Block block = this.getBlockAt(location.getBlockX() + x, location.getBlockY() + y, location.getBlockZ() + z);
                    if (block.getType() != Material.AIR) {
                        blocks.add(block);
                    }
                }
            }
        }
        Entity tnt = new Entity() {
            @Override
            public EntityType getType() {
                return EntityType.PRIMED_TNT;
            }

            @Override
            public Location getLocation() {
                return location.clone();
            }

            @Override
            public World getWorld() {
                return StandInWorld.this;
            }
        };
        EntityExplodeEvent event = new EntityExplodeEvent(tnt, location, blocks, _TNT_YIELD);
        this._SERVER.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        for (Block block : event.blockList()) {
            boolean drops = ThreadLocalRandom.current().nextFloat() < event.getYield();
            List<ItemStack> items = new ArrayList<>(block.getDrops(null, tnt));
            block.setType(Material.AIR);
            if (drops) {
                items.forEach(item -> this.dropItemNaturally(block.getLocation(), item));
            }
        }
    }
}
