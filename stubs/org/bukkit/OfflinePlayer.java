// Stand-in of the Bukkit API's OfflinePlayer interface.
package org.bukkit;

import java.util.UUID;

import org.bukkit.profile.PlayerProfile;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    PlayerProfile getPlayerProfile();
}
