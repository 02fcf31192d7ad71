// Stand-in of the Bukkit API's Block interface.
package org.bukkit.block;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.Metadatable;

public interface Block extends Metadatable {
    Material getType();

    void setType(Material type);

    World getWorld();

    Location getLocation();

    BlockState getState();

    Collection<ItemStack> getDrops(ItemStack tool, Entity entity);
}
