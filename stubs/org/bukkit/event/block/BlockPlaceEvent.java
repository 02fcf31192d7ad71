// Stand-in of the Bukkit API's BlockPlaceEvent: a player placed a block; cancelling undoes it.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {
    private final Player _PLAYER;
    private final EquipmentSlot _HAND;
    private boolean _cancel;

    /**
     * Bukkit's constructor also takes the replaced state, the block placed against, the item in
     * hand and a can-build flag.
     */
    public BlockPlaceEvent(Block placedBlock, Player thePlayer, EquipmentSlot hand) {
        super(placedBlock);
        this._PLAYER = thePlayer;
        this._HAND = hand;
    }

    public Player getPlayer() {
        return this._PLAYER;
    }

    public Block getBlockPlaced() {
        return this.getBlock();
    }

    public EquipmentSlot getHand() {
        return this._HAND;
    }

    @Override
    public boolean isCancelled() {
        return this._cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this._cancel = cancel;
    }
}
