// Stand-in of the Bukkit API's EntityType enum: the entities the host makes.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM,
    PRIMED_TNT,
    PLAYER
}
