// Stand-in of the Bukkit API's Event class: something that happened on the server, handed to the listeners.
package org.bukkit.event;

public abstract class Event {
}
