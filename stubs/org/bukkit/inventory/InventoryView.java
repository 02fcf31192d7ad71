// Stand-in of the Bukkit API's InventoryView: what a player sees, a top inventory over his own.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract String getTitle();

    /**
     * Raw slots count the top inventory first; below it lie the player's storage rows, then the
     * hotbar.
     */
    public ItemStack getItem(int slot) {
        int topSize = this.getTopInventory().getSize();
        if (slot < topSize) {
            return this.getTopInventory().getItem(slot);
        }
        int bottomSlot = slot - topSize;
        return this.getBottomInventory().getItem(bottomSlot >= 27 ? bottomSlot - 27 : bottomSlot + 9);
    }
}
