// Stand-in of the Bukkit API's Conversation: prompts a conversable and hands its chat input to the prompts.
package org.bukkit.conversations;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class Conversation {
    private final Plugin _PLUGIN;
    private final ConversationContext _CONTEXT;
    private final Prompt _FIRST_PROMPT;
    private final ConversationPrefix _PREFIX;
    private final boolean _MODAL;
    private final boolean _LOCAL_ECHO_ENABLED;
    private final String _ESCAPE_SEQUENCE;
    private final int _TIMEOUT_SECONDS;
    private Prompt _currentPrompt;
    private boolean _abandoned;
    private BukkitTask _timeoutTask;

    Conversation(Plugin plugin, Conversable forWhom, Prompt firstPrompt, ConversationPrefix prefix, boolean modal, boolean localEchoEnabled, String escapeSequence, int timeoutSeconds) {
        this._PLUGIN = plugin;
        this._CONTEXT = new ConversationContext(plugin, forWhom);
        this._FIRST_PROMPT = firstPrompt;
        this._PREFIX = prefix;
        this._MODAL = modal;
        this._LOCAL_ECHO_ENABLED = localEchoEnabled;
        this._ESCAPE_SEQUENCE = escapeSequence;
        this._TIMEOUT_SECONDS = timeoutSeconds;
    }

    /**
     * A modal conversation keeps other messages from the one it talks to.
     */
    public boolean isModal() {
        return this._MODAL;
    }

    public void begin() {
        if (this._currentPrompt == null) {
            this._abandoned = false;
            this._currentPrompt = this._FIRST_PROMPT;
            this._CONTEXT.getForWhom().beginConversation(this);
        }
    }

    /**
     * The escape sequence ends the conversation; any other input goes to the current prompt.
     */
    public void acceptInput(String input) {
        if (this._currentPrompt == null) {
            return;
        }
        if (this._LOCAL_ECHO_ENABLED) {
            this._CONTEXT.getForWhom().sendRawMessage(this._PREFIX.getPrefix(this._CONTEXT) + input);
        }
        if (input.equals(this._ESCAPE_SEQUENCE)) {
            this.abandon();
            return;
        }
        this._currentPrompt = this._currentPrompt.acceptInput(this._CONTEXT, input);
        this.outputNextPrompt();
    }

    public void abandon() {
        if (this._abandoned) {
            return;
        }
        this._abandoned = true;
        this._currentPrompt = null;
        if (this._timeoutTask != null) {
            this._timeoutTask.cancel();
        }
        this._CONTEXT.getForWhom().abandonConversation(this);
    }

    /**
     * Shows the current prompt; a prompt that needs no input is answered at once. With no prompt
     * left the conversation ends, and after a timeout of silence it is abandoned.
     */
    public void outputNextPrompt() {
        if (this._currentPrompt == null) {
            this.abandon();
            return;
        }
        this._CONTEXT.getForWhom().sendRawMessage(this._PREFIX.getPrefix(this._CONTEXT) + this._currentPrompt.getPromptText(this._CONTEXT));
        if (!this._currentPrompt.blocksForInput(this._CONTEXT)) {
            this._currentPrompt = this._currentPrompt.acceptInput(this._CONTEXT, null);
            this.outputNextPrompt();
            return;
        }
        if (this._TIMEOUT_SECONDS > 0) {
            if (this._timeoutTask != null) {
                this._timeoutTask.cancel();
            }
            this._timeoutTask = Bukkit.getScheduler().runTaskLater(this._PLUGIN, this::abandon, this._TIMEOUT_SECONDS * 20L);
        }
    }
}
