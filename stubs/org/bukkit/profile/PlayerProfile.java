// Stand-in of the Bukkit API's PlayerProfile interface.
package org.bukkit.profile;

import java.util.UUID;

public interface PlayerProfile {
    String getName();

    UUID getUniqueId();
}
