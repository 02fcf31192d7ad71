// Stand-in of the Bukkit API's PlayerNamePrompt: a prompt that takes the name of an online player.
package org.bukkit.conversations;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class PlayerNamePrompt extends ValidatingPrompt {
    private final Plugin _PLUGIN;

    public PlayerNamePrompt(Plugin plugin) {
        this._PLUGIN = plugin;
    }

    @Override
    protected boolean isInputValid(ConversationContext context, String input) {
        return this._PLUGIN.getServer().getPlayer(input) != null;
    }

    @Override
    protected Prompt acceptValidatedInput(ConversationContext context, String input) {
        return this.acceptValidatedInput(context, this._PLUGIN.getServer().getPlayer(input));
    }

    protected abstract Prompt acceptValidatedInput(ConversationContext context, Player input);
}
