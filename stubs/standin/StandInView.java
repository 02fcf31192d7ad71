// Stand-in host: the inventory view a player has open, a titled top inventory over his own.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

final class StandInView extends InventoryView {
    private final HumanEntity _PLAYER;
    private final StandInInventory _TOP;
    private final Inventory _BOTTOM;

    StandInView(HumanEntity player, StandInInventory top, Inventory bottom) {
        this._PLAYER = player;
        this._TOP = top;
        this._BOTTOM = bottom;
    }

    @Override
    public Inventory getTopInventory() {
        return this._TOP;
    }

    @Override
    public Inventory getBottomInventory() {
        return this._BOTTOM;
    }

    @Override
    public HumanEntity getPlayer() {
        return this._PLAYER;
    }

    @Override
    public String getTitle() {
        return this._TOP.GetTitle();
    }
}
