package brinelio.functionality.helpers;

import brinelio.Main;
import brinelio.data.enums.BrinelioAction;
import brinelio.data.enums.LogLevel;
import brinelio.data.enums.MessageType;
import brinelio.data.models.Brinelio;
import brinelio.functionality.functions.GeneralFunctions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

/**
 * Static helpers that grant or remove survival flight for brinelio owners and users.
 */
public class FlightHelper {
    public static void EnableFlying(Player player){
        // Creative players are left untouched, so allowFlight is never changed for them here.
        if(player.getGameMode() == GameMode.CREATIVE){return;}
        if(!player.getAllowFlight()) player.setAllowFlight(true);
    }
    /**
     * The message is sent before the game mode and range checks. A creative or spectator player,
     * or one still near another active brinelio, receives it even though flight stays.
     */
    public static void DisableFlying(Player player, boolean force, boolean excludeFromFallDamage, MessageType messageType){
        if(messageType != MessageType.NONE){
            String message = _getMessage(messageType);
            player.sendMessage(message);
        }
        GameMode gm = player.getGameMode();
        if(gm == GameMode.CREATIVE || gm == GameMode.SPECTATOR){return;}
        Main plugin = Main.GetInstance();
        // Unless forced, a player still in range of any active brinelio keeps flight.
        if(!force && (plugin.FLYBLOCKMANAGER.PlayerIsInRangeOfActiveBrinelio(player))){return;}
        // The fall damage exclusion is registered before flight is removed, so it already applies
        // when the player starts to drop.
        if(excludeFromFallDamage) {
            plugin.FLYBLOCKMANAGER.TemporaryExcludeFallDamage(player);
            plugin.Log(LogLevel.DEBUG,"Player " + player.getName() + " add to no fall damage list for next 10 seconds.");
        }
        if(player.isFlying()) player.setFlying(false);
        player.setAllowFlight(false);
    }
    /**
     * An empty collection means every active brinelio. Only owners get the action's message; users
     * are handled with NONE.
     */
    public static void DisableFlightForAll(BrinelioAction action, Collection<Brinelio> flyblocks){
        Main plugin = Main.GetInstance();
        boolean force = _getForceDisableFlight(action);
        boolean excludeFromFall = _getExcludeFromFallDamage(action);
        MessageType messageType = _getMessageType(action);
        if(flyblocks.size() == 0){
            flyblocks = plugin.FLYBLOCKMANAGER.GetActiveFlyblocks();
        }
        List<String> owners = new ArrayList<>();
        List<String> usernames = new ArrayList<>();

        for(Brinelio brinelio : flyblocks){
            owners.add(brinelio.GetOwnerName());
            usernames.addAll(List.of(brinelio.GetUsers()));
        }

        // Duplicates are removed so each name is handled once per list. A player who is both an
        // owner and a user is still processed twice.
        usernames = usernames.stream().distinct().toList();
        owners = owners.stream().distinct().toList();

        DisableFlying(owners,force,excludeFromFall, messageType);
        DisableFlying(usernames,force,excludeFromFall,MessageType.NONE);
    }
    public static void DisableFlightForAll(BrinelioAction action, Brinelio brinelio) {
        List<Brinelio> flyblocks = new ArrayList<>(List.of(brinelio));
        DisableFlightForAll(action, flyblocks);
    }
    public static void DisableFlightForAll(BrinelioAction action){
    DisableFlightForAll(action, new ArrayList<>());
    }
    public static void DisableFlying(List<String> playerNames, boolean force, boolean excludeFromFallDamage, MessageType messageType){
        for(String name : playerNames){
            DisableFlying(name,force,excludeFromFallDamage, messageType);
        }
    }
    /**
     * Offline players are queued to lose flight at their next login. Only the message type is
     * kept; force and fall damage flags are dropped.
     */
    public static void DisableFlying(String playerName, boolean force, boolean excludeFromFallDamage, MessageType messageType){
        if(!GeneralFunctions.IsPlayerOnlineByName(playerName)){
            Main.GetInstance().FLYBLOCKMANAGER.AddToDisableFlightOnLogin(playerName,messageType);
            return;
        }
        Player player = GeneralFunctions.GetOnlinePlayer(playerName);
        DisableFlying(player,force,excludeFromFallDamage, messageType);
    }
private static String _getMessage(MessageType messageType){
    String message = "";
    Main plugin = Main.GetInstance();
        switch(messageType){
            case EXPIRED:
                message = plugin.CONFIGMANAGER.GetMessage("expired");
                break;
            case DESTROYED:
                message = plugin.CONFIGMANAGER.GetMessage("destroyed");
                break;
            case CLEARED:
                message = plugin.CONFIGMANAGER.GetMessage("cleared");
                break;
            case PAUSED:
                message = plugin.CONFIGMANAGER.GetMessage("paused");
                break;
            default:
                break;
        }
        return message;
}
    /**
     * These switches cover every BrinelioAction with no default, so a new constant will not
     * compile until each switch handles it.
     */
    private static MessageType _getMessageType(BrinelioAction action){
        return switch (action) {
            case BREAK -> MessageType.NONE;
            case EXPIRE -> MessageType.EXPIRED;
            case PAUSED -> MessageType.PAUSED;
            case CLEARED -> MessageType.CLEARED;
            case DESTROY -> MessageType.DESTROYED;
        };
    }
    private static boolean _getExcludeFromFallDamage(BrinelioAction action){
        return switch (action){
            case BREAK, EXPIRE, CLEARED, PAUSED -> true;
            case DESTROY -> false;
        };
    }
    /**
     * CLEARED and PAUSED force removal even inside the range of another active brinelio.
     */
    private static boolean _getForceDisableFlight(BrinelioAction action){
        return switch (action){
            case BREAK, EXPIRE, DESTROY -> false;
            case CLEARED, PAUSED -> true;
        };
    }


}
