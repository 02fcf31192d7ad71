// Stand-in of the Bukkit API's Cancellable interface: an event whose effect a listener may stop.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
