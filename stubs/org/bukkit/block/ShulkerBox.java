// Stand-in of the Bukkit API's ShulkerBox interface: the state of a shulker box block.
package org.bukkit.block;

public interface ShulkerBox extends BlockState {
}
