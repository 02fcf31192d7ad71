/*
 * Handles a player joining: if the fly-block manager flags their name to have flight disabled on
 * login, it shields an airborne player from fall damage, turns flight off, sends a message
 * matching the recorded reason, and then clears the flag. The reason is read from the manager's
 * disable-on-join list before RemoveFromDisableFlightOnLogin is called.
 */
package brinelio.events;

import brinelio.Main;
import brinelio.data.enums.MessageType;
import brinelio.functionality.helpers.FlightHelper;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class PlayerJoinEH implements Listener {
    private final Main _PLUGIN;

    public PlayerJoinEH(Main pl) {
        this._PLUGIN = pl;
    }

    @EventHandler
    public void JoinEvent(PlayerJoinEvent e) {
        String playerName = e.getPlayer().getName();
        if (this._PLUGIN.FLYBLOCKMANAGER.DisableFlightOnLogin(playerName)) {
            Player player = e.getPlayer();
            // Only a player who is in the air gets the fall damage exclusion, since losing flight
            // would drop them.
            if (!player.isOnGround()) this._PLUGIN.FLYBLOCKMANAGER.TemporaryExcludeFallDamage(player);
            FlightHelper.DisableFlying(player.getName(), false, true, MessageType.NONE);

            player.sendMessage(this._getOnJoinMessage(playerName));
            this._PLUGIN.FLYBLOCKMANAGER.RemoveFromDisableFlightOnLogin(playerName);
        }
    }

    private String _getOnJoinMessage(String playerName) {
        MessageType messageType = this._PLUGIN.FLYBLOCKMANAGER.GetDisableFlightOnJoinList().get(playerName);
        // A name missing from the list falls back to NONE. No case matches it, so the message
        // stays empty.
        if (messageType == null) messageType = MessageType.NONE;

        String message = "";
        switch (messageType) {
            case EXPIRED -> message = this._PLUGIN.CONFIGMANAGER.GetMessage("expiredOffline");
            case DESTROYED -> message = this._PLUGIN.CONFIGMANAGER.GetMessage("destroyedOffline");
            case CLEARED -> message = this._PLUGIN.CONFIGMANAGER.GetMessage("clearedOffline");
            case PAUSED -> message = this._PLUGIN.CONFIGMANAGER.GetMessage("pausedOffline");
        }
        return message;
    }
}
