// Stand-in host: the meta of an item stack (display name, lore and, for heads, the owner's profile).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;

/**
 * Every item's meta is a SkullMeta here, whereas Bukkit gives SkullMeta only to player heads.
 */
public final class StandInItemMeta implements SkullMeta {
    private String _displayName;
    private List<String> _lore;
    private PlayerProfile _ownerProfile;

    @Override
    public String getDisplayName() {
        return this._displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this._displayName = name;
    }

    @Override
    public List<String> getLore() {
        return this._lore == null ? null : new ArrayList<>(this._lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this._lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public PlayerProfile getOwnerProfile() {
        return this._ownerProfile;
    }

    @Override
    public void setOwnerProfile(PlayerProfile profile) {
        this._ownerProfile = profile;
    }

    @Override
    public StandInItemMeta clone() {
        StandInItemMeta copy = new StandInItemMeta();
        copy._displayName = this._displayName;
        copy.setLore(this._lore);
        copy._ownerProfile = this._ownerProfile;
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StandInItemMeta other
                && Objects.equals(this._displayName, other._displayName)
                && Objects.equals(this._lore, other._lore)
                && Objects.equals(this._ownerProfile, other._ownerProfile);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this._displayName, this._lore, this._ownerProfile);
    }
}
