/*
 * Builds player-head item stacks for a player given by name, by online Player or by OfflinePlayer.
 * A name is resolved to an online player when one is online and otherwise through Bukkit's offline
 * lookup. The player's profile is then applied to a new head's SkullMeta. If no meta is available,
 * a head named after the player is returned instead.
 */
package brinelio.functionality.helpers;

import brinelio.functionality.functions.GeneralFunctions;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.jetbrains.annotations.NotNull;

public class SkullCreator {

    public static ItemStack GetPlayerSkull(String playerName){
            // Online players are checked first so their live profile is used; only otherwise is
            // the name looked up through Bukkit's offline player lookup.
            if (GeneralFunctions.IsPlayerOnlineByName(playerName)) {
                Player player = GeneralFunctions.GetOnlinePlayer(playerName);
                if(player == null){return GeneralFunctions.GetNamedItemStack(Material.PLAYER_HEAD, playerName);}
                return GetPlayerSkull(player);
            } else {
                OfflinePlayer player = Bukkit.getOfflinePlayer(playerName);
                if(player == null){return GeneralFunctions.GetNamedItemStack(Material.PLAYER_HEAD, playerName);}
                return GetPlayerSkull(player);
            }
    }
    public static ItemStack GetPlayerSkull(@NotNull Player player){
        ItemStack playerSkull = _getPlayerSkull(player.getPlayerProfile());
        // A null result means the head had no SkullMeta; the fallback then uses the player's name,
        // or "Name not found" if getName returns null.
        if(playerSkull != null) return playerSkull;
        String playerName = "Name not found";
        if(player.getName() != null) {playerName = player.getName();}
        return GeneralFunctions.GetNamedItemStack(Material.PLAYER_HEAD, playerName); // Fallback: head item named after the player
    }

    public static ItemStack GetPlayerSkull(@NotNull OfflinePlayer offlinePlayer){
        ItemStack playerSkull = _getPlayerSkull(offlinePlayer.getPlayerProfile());
        if(playerSkull != null) return playerSkull;
        String playerName = "Name not found";
        if(offlinePlayer.getName() != null) {playerName = offlinePlayer.getName();}
        return GeneralFunctions.GetNamedItemStack(Material.PLAYER_HEAD, playerName); // Fallback: head item named after the player
    }

    private static ItemStack _getPlayerSkull(PlayerProfile playerProfile){
        ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
        if(skullMeta == null){return null;}
        // getItemMeta hands out a copy, so the profile only reaches the item once setItemMeta
        // writes the meta back.
        skullMeta.setOwnerProfile(playerProfile);
        skull.setItemMeta(skullMeta);
        skull.setDurability((short) 3); // Legacy data value for a player head
        return skull;
    }
}
