// Stand-in of the Bukkit API's BlockBreakEvent: a player broke a block; cancelling keeps it (the host drops no experience).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class BlockBreakEvent extends BlockEvent implements Cancellable {
    private final Player _PLAYER;
    private boolean _dropItems = true;
    /**
     * Starts at 0 and has no getter, while Bukkit's event carries the experience the server
     * computed and offers getExpToDrop.
     */
    private int _exp;
    private boolean _cancel;

    public BlockBreakEvent(Block theBlock, Player player) {
        super(theBlock);
        this._PLAYER = player;
    }

    public Player getPlayer() {
        return this._PLAYER;
    }

    public void setDropItems(boolean dropItems) {
        this._dropItems = dropItems;
    }

    public boolean isDropItems() {
        return this._dropItems;
    }

    public void setExpToDrop(int exp) {
        this._exp = exp;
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
