// Stand-in of the Bukkit API's ConversationContext: who a conversation is with, for which plugin.
package org.bukkit.conversations;

import org.bukkit.plugin.Plugin;

public class ConversationContext {
    private final Plugin _PLUGIN;
    private final Conversable _FOR_WHOM;

    public ConversationContext(Plugin plugin, Conversable forWhom) {
        this._PLUGIN = plugin;
        this._FOR_WHOM = forWhom;
    }

    public Plugin getPlugin() {
        return this._PLUGIN;
    }

    public Conversable getForWhom() {
        return this._FOR_WHOM;
    }
}
