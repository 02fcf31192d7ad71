// Stand-in of the Bukkit API's BlockState interface: a snapshot of a block, told apart by its kind.
package org.bukkit.block;

public interface BlockState {
}
