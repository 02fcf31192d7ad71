// Stand-in of the Bukkit API's PlayerInteractEvent: a player clicked, with one hand, on a block or the air.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action _ACTION;
    private final Block _CLICKED_BLOCK;
    private final EquipmentSlot _HAND;
    private boolean _cancel;

    public PlayerInteractEvent(Player who, Action action, Block clickedBlock, EquipmentSlot hand) {
        super(who);
        this._ACTION = action;
        this._CLICKED_BLOCK = clickedBlock;
        this._HAND = hand;
    }

    public Action getAction() {
        return this._ACTION;
    }

    public Block getClickedBlock() {
        return this._CLICKED_BLOCK;
    }

    public EquipmentSlot getHand() {
        return this._HAND;
    }

    /**
     * A plain flag here; in Bukkit, cancelling denies both block use and item use, and isCancelled
     * reads the block-use result.
     */
    @Override
    public boolean isCancelled() {
        return this._cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this._cancel = cancel;
    }
}
