// Stand-in of the Bukkit API's BukkitTask interface.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
