// Stand-in of the Bukkit API's Material enum: the materials Brinelio, its default config and the host name.
package org.bukkit;

public enum Material {
    AIR(true, 64),
    STONE(true, 64),
    DIRT(true, 64),
    GRASS_BLOCK(true, 64),
    BEACON(true, 64),
    TNT(true, 64),
    TARGET(true, 64),
    BARRIER(true, 64),
    SHULKER_BOX(true, 1),
    PLAYER_HEAD(true, 64),
    GRAY_STAINED_GLASS_PANE(true, 64),
    LIME_STAINED_GLASS_PANE(true, 64),
    RED_STAINED_GLASS_PANE(true, 64),
    DIAMOND(false, 64),
    EMERALD(false, 64),
    ARROW(false, 64),
    BOOK(false, 64),
    CLOCK(false, 64),
    COMPASS(false, 64),
    EXPERIENCE_BOTTLE(false, 64);

    private final boolean _IS_BLOCK;
    private final int _MAX_STACK_SIZE;

    Material(boolean isBlock, int maxStackSize) {
        this._IS_BLOCK = isBlock;
        this._MAX_STACK_SIZE = maxStackSize;
    }

    public boolean isBlock() {
        return this._IS_BLOCK;
    }

    public int getMaxStackSize() {
        return this._MAX_STACK_SIZE;
    }

    /**
     * Looks a material up by its exact constant name; null when there is none.
     */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
