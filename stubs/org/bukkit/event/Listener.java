// Stand-in of the Bukkit API's Listener interface: a holder of event handler methods.
package org.bukkit.event;

public interface Listener {
}
