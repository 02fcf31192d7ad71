// Stand-in of the Bukkit API's InventoryClickEvent: a player clicked a slot of his open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView _VIEW;
    private final int _RAW_SLOT;
    private final ClickType _CLICK;
    private boolean _cancel;

    /**
     * Bukkit's constructor also takes a slot type and an inventory action; getSlot and
     * getCurrentItem are absent here.
     */
    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        this._VIEW = view;
        this._RAW_SLOT = rawSlot;
        this._CLICK = click;
    }

    public InventoryView getView() {
        return this._VIEW;
    }

    public HumanEntity getWhoClicked() {
        return this._VIEW.getPlayer();
    }

    public int getRawSlot() {
        return this._RAW_SLOT;
    }

    public ClickType getClick() {
        return this._CLICK;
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
