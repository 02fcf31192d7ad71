// Stand-in host: a player's inventory as Bukkit lays it out (0-35 storage, 0-8 the hotbar, 36-39 armour, 40 off hand).
package standin;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    private static final int _OFF_HAND_SLOT = 40;
    private int _heldSlot;

    StandInPlayerInventory() {
        super(41, 36, "Inventory");
    }

    public void SetHeldSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("The held slot is a hotbar slot, 0 to 8");
        }
        this._heldSlot = slot;
    }

    @Override
    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(this.getContents(), 36, 40);
    }

    @Override
    public ItemStack getItemInOffHand() {
        return this.getItem(EquipmentSlot.OFF_HAND);
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        this.setItem(_OFF_HAND_SLOT, item);
    }

    /**
     * An empty slot gives an air stack, never null.
     */
    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        ItemStack item = this.getItem(this._slotOf(slot));
        return item != null ? item : new ItemStack(Material.AIR);
    }

    @Override
    public void setItem(EquipmentSlot slot, ItemStack item) {
        this.setItem(this._slotOf(slot), item);
    }

    private int _slotOf(EquipmentSlot slot) {
        return switch (slot) {
            case HAND -> this._heldSlot;
            case OFF_HAND -> _OFF_HAND_SLOT;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
        };
    }
}
