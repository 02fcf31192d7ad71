// Stand-in of the Bukkit API's ItemStack class: a type, an amount, a durability and a meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInItemMeta;

public class ItemStack {
    private static final ItemMeta _NO_META = new StandInItemMeta();
    private Material _type;
    private int _amount;
    private short _durability;
    private ItemMeta _meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this._type = type;
        this._amount = amount;
    }

    public ItemStack(ItemStack stack) {
        this._type = stack._type;
        this._amount = stack._amount;
        this._durability = stack._durability;
        this._meta = stack._meta == null ? null : stack._meta.clone();
    }

    public Material getType() {
        return this._type;
    }

    public void setType(Material type) {
        this._type = type;
    }

    public int getAmount() {
        return this._amount;
    }

    public void setAmount(int amount) {
        this._amount = amount;
    }

    @Deprecated
    public void setDurability(short durability) {
        this._durability = durability;
    }

    public int getMaxStackSize() {
        return this._type.getMaxStackSize();
    }

    /**
     * A copy of the meta, a new empty one when none is set, or null for air.
     */
    public ItemMeta getItemMeta() {
        if (this._type == Material.AIR) {
            return null;
        }
        return this._meta == null ? new StandInItemMeta() : this._meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this._meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    /**
     * Equal but for the amount: type, durability and meta, where an empty meta counts as none.
     */
    public boolean isSimilar(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        return this._type == stack._type && this._durability == stack._durability && this._metaOrNone().equals(stack._metaOrNone());
    }

    private ItemMeta _metaOrNone() {
        return this._meta == null ? _NO_META : this._meta;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack stack && this._amount == stack._amount && this.isSimilar(stack);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this._type, this._amount, this._durability, this._metaOrNone());
    }
}
