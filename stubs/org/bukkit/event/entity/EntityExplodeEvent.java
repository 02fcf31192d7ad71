// Stand-in of the Bukkit API's EntityExplodeEvent: an entity exploded; the listed blocks break and drop by the yield.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityExplodeEvent extends EntityEvent implements Cancellable {
    private final List<Block> _BLOCKS;
    private float _yield;
    private boolean _cancel;

    /**
     * The location is dropped, so there is no getLocation as in Bukkit.
     */
    public EntityExplodeEvent(Entity what, Location location, List<Block> blocks, float yield) {
        super(what);
        this._BLOCKS = blocks;
        this._yield = yield;
    }

    public List<Block> blockList() {
        return this._BLOCKS;
    }

    public float getYield() {
        return this._yield;
    }

    public void setYield(float yield) {
        this._yield = yield;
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
