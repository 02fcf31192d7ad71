// Stand-in host: an item stack dropped in a world, waiting to be picked up.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

final class DroppedItem implements Item {
    /**
     * Fixed at creation: unlike a server's dropped item, this one never falls or moves.
     */
    private final Location _LOCATION;
    private final ItemStack _ITEM_STACK;

    DroppedItem(Location location, ItemStack itemStack) {
        this._LOCATION = location;
        this._ITEM_STACK = itemStack;
    }

    @Override
    public ItemStack getItemStack() {
        return this._ITEM_STACK;
    }

    @Override
    public EntityType getType() {
        return EntityType.DROPPED_ITEM;
    }

    @Override
    public Location getLocation() {
        return this._LOCATION.clone();
    }

    @Override
    public World getWorld() {
        return this._LOCATION.getWorld();
    }
}
