// Stand-in of the Bukkit API's ConversationFactory: builds conversations that share one set of settings.
package org.bukkit.conversations;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ConversationFactory {
    private final Plugin _PLUGIN;
    private Prompt _firstPrompt = Prompt.END_OF_CONVERSATION;
    private ConversationPrefix _prefix = context -> "";
    private boolean _isModal = true;
    private boolean _localEchoEnabled = true;
    private String _escapeSequence;
    private int _timeoutSeconds;
    private String _playerOnlyMessage;

    public ConversationFactory(Plugin plugin) {
        this._PLUGIN = plugin;
    }

    public ConversationFactory withModality(boolean modal) {
        this._isModal = modal;
        return this;
    }

    public ConversationFactory withLocalEcho(boolean localEchoEnabled) {
        this._localEchoEnabled = localEchoEnabled;
        return this;
    }

    public ConversationFactory withPrefix(ConversationPrefix prefix) {
        this._prefix = prefix;
        return this;
    }

    public ConversationFactory withTimeout(int timeoutSeconds) {
        this._timeoutSeconds = timeoutSeconds;
        return this;
    }

    public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
        this._firstPrompt = firstPrompt;
        return this;
    }

    public ConversationFactory withEscapeSequence(String escapeSequence) {
        this._escapeSequence = escapeSequence;
        return this;
    }

    public ConversationFactory thatExcludesNonPlayersWithMessage(String playerOnlyMessage) {
        this._playerOnlyMessage = playerOnlyMessage;
        return this;
    }

    /**
     * Someone who is no player, when the factory excludes them, only gets the player-only message.
     */
    public Conversation buildConversation(Conversable forWhom) {
        Prompt firstPrompt = this._firstPrompt;
        // Bukkit instead builds the conversation around a prompt that shows this message when it
        // begins, with the prefix; here the message is sent at once, without a prefix, even if the
        // conversation is never begun.
        if (this._playerOnlyMessage != null && !(forWhom instanceof Player)) {
            forWhom.sendRawMessage(this._playerOnlyMessage);
            firstPrompt = Prompt.END_OF_CONVERSATION;
        }
        return new Conversation(this._PLUGIN, forWhom, firstPrompt, this._prefix, this._isModal, this._localEchoEnabled, this._escapeSequence, this._timeoutSeconds);
    }
}
