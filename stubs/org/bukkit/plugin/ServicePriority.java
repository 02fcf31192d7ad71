// Stand-in of the Bukkit API's ServicePriority enum.
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest,
    Low,
    Normal,
    High,
    Highest
}
