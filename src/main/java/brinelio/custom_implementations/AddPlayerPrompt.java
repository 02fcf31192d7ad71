/*
 * Validates a typed player name against three checks and then adds that player to the receiver's
 * last-clicked brinelio. The named player must be online, must not be the receiver, and must not
 * already be a user of that brinelio. Once all checks pass, it reopens the user interface and ends
 * the conversation. Every lookup, message and reopened inventory targets the stored receiver,
 * never the conversation's own addressee.
 */
package brinelio.custom_implementations;

import brinelio.Main;
import brinelio.data.enums.LogLevel;
import brinelio.data.models.Brinelio;
import brinelio.functionality.functions.GeneralFunctions;
import brinelio.functionality.helpers.MessageSender;

import java.util.Arrays;

import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.PlayerNamePrompt;
import org.bukkit.conversations.Prompt;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chat prompt that adds an online player, by name, to the brinelio the receiver last clicked in the
 * interface.
 * Its checks report failures to the receiver themselves.
 */
public final class AddPlayerPrompt extends PlayerNamePrompt {
    private final Main _PLUGIN;
    private Player _receiver;

    public AddPlayerPrompt(Main pl, Player reciever) {
        super(pl);
        _PLUGIN = pl;
        _receiver = reciever;
    }

    /**
     * Checks stop at the first failure, so only one message is sent. For example, a name that is
     * offline and also already listed gets only the invalid-player message.
     */
    @Override
    protected boolean isInputValid(@NotNull ConversationContext conversationContext, @NotNull String input) {
        _PLUGIN.Log(LogLevel.DEBUG, "conversation context input: {" + input + "}");

        if(!GeneralFunctions.IsPlayerOnlineByName(input)) {
            MessageSender.SendInvalidPlayer(_receiver);
            return false;
        }
        if(_isTryingToAddSelf(input)){
            MessageSender.SendCantAddYourself(_receiver);
            return false;
        }
        if(_playerIsAlreadyAdded(input)) {
            MessageSender.SendUserAlreadyAdded(_receiver);
            return false;
        }

        return true;
    }

    private boolean _isTryingToAddSelf(String playerToAdd) {
        // The comparison ignores case, so the receiver Steve typing "steve" is still refused.
        return _receiver.getName().equalsIgnoreCase(playerToAdd);
    }

    private boolean _playerIsAlreadyAdded(String playerToAdd) {
        // Reads the same last-clicked brinelio that acceptValidatedInput adds to.
        String[] users = _PLUGIN.INTERFACE_CREATOR.GetLastClickBrinelio(_receiver).GetUsers();
        return Arrays.stream(users).anyMatch(s -> s.equalsIgnoreCase(playerToAdd));
    }

    @Override
    protected @Nullable Prompt acceptValidatedInput(@NotNull ConversationContext conversationContext, @NotNull Player player) {
        // Bukkit's PlayerNamePrompt hands in the Player it resolved from the validated name. The
        // stored name is that player's own spelling, not the typed text; typing "steve" stores
        // "Steve".
        Brinelio fb = _PLUGIN.INTERFACE_CREATOR.GetLastClickBrinelio(_receiver);

        fb.AddUser(player.getName());
        _receiver.openInventory(_PLUGIN.INTERFACE_CREATOR.CreateUserGUI(_receiver));
        return END_OF_CONVERSATION;
    }

    @Override
    public @NotNull String getPromptText(@NotNull ConversationContext conversationContext) {
        return _PLUGIN.CONFIGMANAGER.GetMessage("addPlayerPrompt");
    }

    /**
     * Returning null adds no generic failure line. Bukkit's validating prompt then shows this
     * prompt again after the check's own message.
     */
    @Override
    protected @Nullable String getFailedValidationText(@NotNull ConversationContext context, @NotNull String invalidInput) {
        return null;
    }
}
