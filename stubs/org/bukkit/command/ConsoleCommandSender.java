// Stand-in of the Bukkit API's ConsoleCommandSender interface: the server console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
