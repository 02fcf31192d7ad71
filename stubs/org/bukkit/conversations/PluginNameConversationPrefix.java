// Stand-in of the Bukkit API's PluginNameConversationPrefix: prompts start with the plugin's name.
package org.bukkit.conversations;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

public class PluginNameConversationPrefix implements ConversationPrefix {
    private final String _PREFIX;

    public PluginNameConversationPrefix(Plugin plugin) {
        this._PREFIX = ChatColor.LIGHT_PURPLE + plugin.getDescription().getName() + " > " + ChatColor.WHITE;
    }

    @Override
    public String getPrefix(ConversationContext context) {
        return this._PREFIX;
    }
}
