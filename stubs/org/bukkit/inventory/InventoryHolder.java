// Stand-in of the Bukkit API's InventoryHolder interface: whatever owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
