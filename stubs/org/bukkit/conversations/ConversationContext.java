// Stand-in of the Bukkit API's ConversationContext: who a conversation is with, for which plugin.
package org.bukkit.conversations;

import org.bukkit.plugin.Plugin;

public class ConversationContext {
    private final Conversable _FOR_WHOM;

    public ConversationContext(Plugin plugin, Conversable forWhom) {
        this._FOR_WHOM = forWhom;
    }

    public Conversable getForWhom() {
        return this._FOR_WHOM;
    }
}
