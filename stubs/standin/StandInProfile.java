// Stand-in host: a player's profile, his name and UUID.
package standin;

import java.util.UUID;

import org.bukkit.profile.PlayerProfile;

record StandInProfile(String name, UUID uniqueId) implements PlayerProfile {
    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public UUID getUniqueId() {
        return this.uniqueId;
    }
}
