// Stand-in of PlaceholderAPI's PlaceholderExpansion: fills %identifier_params% placeholders once registered.
package me.clip.placeholderapi.expansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import standin.PlaceholderApiPlugin;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /**
     * Registers with the PlaceholderAPI plugin; false when it is missing or the identifier is taken.
     */
    public boolean register() {
        return Bukkit.getPluginManager().getPlugin("PlaceholderAPI") instanceof PlaceholderApiPlugin placeholderApi && placeholderApi.Register(this);
    }
}
