// Stand-in of the Bukkit API's Inventory interface.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * Declares only part of Bukkit's Inventory methods.
 */
public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    HashMap<Integer, ? extends ItemStack> all(Material material);

    ItemStack[] getContents();
}
