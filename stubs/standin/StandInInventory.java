// Stand-in host: an inventory of slots, with its title; items are added to and taken from its storage slots.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final ItemStack[] _ITEMS;
    private final int _STORAGE_SIZE;
    private final String _TITLE;

    public StandInInventory(int size, String title) {
        this(size, size, title);
    }

    protected StandInInventory(int size, int storageSize, String title) {
        this._ITEMS = new ItemStack[size];
        this._STORAGE_SIZE = storageSize;
        this._TITLE = title;
    }

    public String GetTitle() {
        return this._TITLE;
    }

    @Override
    public int getSize() {
        return this._ITEMS.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return this._ITEMS[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        this._ITEMS[index] = item == null || item.getType() == Material.AIR ? null : new ItemStack(item);
    }

    @Override
    public ItemStack[] getContents() {
        return this._ITEMS.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> all(Material material) {
        HashMap<Integer, ItemStack> slots = new HashMap<>();
        for (int slot = 0; slot < this._STORAGE_SIZE; slot++) {
            if (this._ITEMS[slot] != null && this._ITEMS[slot].getType() == material) {
                slots.put(slot, this._ITEMS[slot]);
            }
        }
        return slots;
    }

    /**
     * Fills the similar stacks that have room first, then empty slots; what does not fit comes
     * back under the index of its argument.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // A null argument fails here with NullPointerException, where Bukkit rejects null
            // items with IllegalArgumentException.
            int remaining = items[i].getAmount();
            int maxStackSize = items[i].getMaxStackSize();
            for (int slot = 0; slot < this._STORAGE_SIZE && remaining > 0; slot++) {
                ItemStack existing = this._ITEMS[slot];
                if (existing != null && existing.isSimilar(items[i]) && existing.getAmount() < maxStackSize) {
                    int moved = Math.min(remaining, maxStackSize - existing.getAmount());
                    existing.setAmount(existing.getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int slot = 0; slot < this._STORAGE_SIZE && remaining > 0; slot++) {
                if (this._ITEMS[slot] == null) {
                    int moved = Math.min(remaining, maxStackSize);
                    this._ITEMS[slot] = _withAmount(items[i], moved);
                    remaining -= moved;
                }
            }
            if (remaining > 0) {
                leftover.put(i, _withAmount(items[i], remaining));
            }
        }
        return leftover;
    }

    /**
     * Takes the amount of each item from similar stacks in slot order; what could not be taken
     * comes back under the index of its argument.
     */
    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int remaining = items[i].getAmount();
            for (int slot = 0; slot < this._STORAGE_SIZE && remaining > 0; slot++) {
                ItemStack existing = this._ITEMS[slot];
                if (existing != null && existing.isSimilar(items[i])) {
                    int taken = Math.min(remaining, existing.getAmount());
                    existing.setAmount(existing.getAmount() - taken);
                    remaining -= taken;
                    if (existing.getAmount() == 0) {
                        this._ITEMS[slot] = null;
                    }
                }
            }
            if (remaining > 0) {
                leftover.put(i, _withAmount(items[i], remaining));
            }
        }
        return leftover;
    }

    private static ItemStack _withAmount(ItemStack item, int amount) {
        ItemStack copy = new ItemStack(item);
        copy.setAmount(amount);
        return copy;
    }
}
