package brinelio.events;

import brinelio.Main;
import brinelio.data.enums.BrinelioRoleFilter;
import brinelio.data.enums.LogLevel;
import brinelio.data.models.Brinelio;
import brinelio.functionality.functions.BrinelioFunctions;
import brinelio.functionality.functions.GeneralFunctions;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public final class FallDamageEH implements Listener {
    private final Main _PLUGIN;

    public FallDamageEH(Main pl) {
        this._PLUGIN = pl;
    }

    @EventHandler
    public void OnEntityDamage(EntityDamageEvent e) {
        // Only players take part, and only their fall damage.
        if (!_isPlayer(e.getEntity()))
            return;

        if (e.getCause() != EntityDamageEvent.DamageCause.FALL) {
            return;
        }

        Player player = (Player) e.getEntity();

        // This is a one-time exemption: the next fall is cancelled and the player is removed from
        // the set.
        if (_PLUGIN.FLYBLOCKMANAGER.excludeFromFallDamage.contains(player)) {
            e.setCancelled(true);
            _PLUGIN.FLYBLOCKMANAGER.excludeFromFallDamage.remove(player);
            return;
        }

        // Only the nearest brinelio where the player is owner or user counts.
        var brinelio = BrinelioFunctions.GetClosestBrinelio(player, BrinelioRoleFilter.OWNER_OR_USER);

        if (brinelio != null) {
            if (isPlayerInNoFallDamageRange(brinelio, player)) {
                e.setCancelled(true);
                _PLUGIN.Log(LogLevel.DEBUG, "Player is in no fall damage range, no fall damage registered");
            }
        } else {
            _PLUGIN.Log(LogLevel.DEBUG, "No brinelio found for user, fall damage will be registered.");
        }
    }

    /**
     * Check whether Entity is a Player or not.
     */
    private boolean _isPlayer(Entity entity) {
        return entity.getType() == EntityType.PLAYER;
    }

    private boolean isPlayerInNoFallDamageRange(Brinelio brinelio, Player player) {
        Location brinelioLocation = brinelio.GetLocation();
        // The configured extra is added to the brinelio range, so a range of 10 plus 5 gives 15
        // blocks. Height is ignored because only X and Z are compared.
        int noFallDamageRange = brinelio.GetRange() + _PLUGIN.CONFIGMANAGER.GetNoFallDamageRange();
        return GeneralFunctions.IsInXZRange(player.getLocation(), brinelioLocation, noFallDamageRange);
    }
}
