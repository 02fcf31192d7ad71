// Stand-in of the Bukkit API's Bukkit class: static access to the one running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server _server;

    private Bukkit() {
    }

    public static Server getServer() {
        return _server;
    }

    /**
     * The stand-in host sets a new server for every start, so a server may be replaced.
     */
    public static void setServer(Server server) {
        // Bukkit throws when a server is already set; this overwrites without checking.
        _server = server;
    }

    public static String getName() {
        return _server.getName();
    }

    public static String getVersion() {
        return _server.getVersion();
    }

    public static boolean getOnlineMode() {
        return _server.getOnlineMode();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return _server.getOnlinePlayers();
    }

    public static PluginManager getPluginManager() {
        return _server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return _server.getScheduler();
    }

    public static World getWorld(String name) {
        return _server.getWorld(name);
    }

    public static Player getPlayerExact(String name) {
        return _server.getPlayerExact(name);
    }

    @Deprecated
    public static OfflinePlayer getOfflinePlayer(String name) {
        return _server.getOfflinePlayer(name);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return _server.createInventory(owner, size, title);
    }
}
