// Stand-in of the Bukkit API's ValidatingPrompt: a prompt that asks again until the input is valid.
package org.bukkit.conversations;

import org.bukkit.ChatColor;

public abstract class ValidatingPrompt implements Prompt {
    @Override
    public Prompt acceptInput(ConversationContext context, String input) {
        if (this.isInputValid(context, input)) {
            return this.acceptValidatedInput(context, input);
        }
        String failPrompt = this.getFailedValidationText(context, input);
        if (failPrompt != null) {
            context.getForWhom().sendRawMessage(ChatColor.RED + failPrompt);
        }
        return this;
    }

    @Override
    public boolean blocksForInput(ConversationContext context) {
        return true;
    }

    protected abstract boolean isInputValid(ConversationContext context, String input);

    protected abstract Prompt acceptValidatedInput(ConversationContext context, String input);

    protected String getFailedValidationText(ConversationContext context, String invalidInput) {
        return null;
    }
}
