/*
 * Serves PlaceholderAPI placeholders under the identifier "brinelio". "total" gives the count of
 * every active brinelio, while "all" and "locations" list the requesting player's active brinelios
 * one per line. Register must run before any request, because getVersion and each placeholder read
 * the plugin it stores. Unknown params return null, which PlaceholderAPI treats as an unhandled
 * placeholder.
 */
package brinelio.custom_implementations;

import brinelio.Main;
import brinelio.data.models.Brinelio;

import java.util.List;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlaceholderApiExpension extends PlaceholderExpansion {
    private Main _plugin;
    @NotNull
    @Override
    public String getIdentifier() {
        return "brinelio";
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "pluginmaker/Alex R.";
    }

    @NotNull
    @Override
    public String getVersion() {
        return _plugin.getDescription().getVersion();
    }

    @NotNull
    @Override
    public boolean persist(){
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, String params){
        // "total" is checked before the null-player guard, so it answers even without a player.
        // "all" and "locations" need one and yield an empty string otherwise.
        if(params.equals("total")) return String.valueOf(_plugin.FLYBLOCKMANAGER.GetActiveFlyblocks().size());
        if(player == null) return "";

        if(params.equals("all")) return _getAll(player);
        if(params.equals("locations")) return _getLocations(player);

        return null;
    }

    public boolean Register(Main plugin){
        // The plugin is stored before register() so that getVersion already has it if registration
        // asks for the version.
        _plugin = plugin;
        return register();
    }

    private String _getAll(Player p) {
        // A player without an active brinelio gets an empty string rather than null, so the
        // placeholder still resolves.
        if(!_plugin.FLYBLOCKMANAGER.HasActiveBrinelio(p)) return "";
        List<Brinelio> flyblocks = _plugin.FLYBLOCKMANAGER.GetActiveFlyblocks(p);

        String allString = "";
        for(Brinelio fb :flyblocks){
            Location location = fb.GetLocation();

            String duration = "";
            // Infinite brinelios show ∞ in place of the remaining duration.
            if(fb.IsInfinite()) duration = "∞";
            else duration = String.valueOf(fb.GetDurationLeft());

            // One line per brinelio, e.g. "10, 64, -5, world, 120, 8\n". Every line keeps its
            // newline, including the last.
            allString += location.getBlockX()+", "+location.getBlockY()+", "+location.getBlockZ()+", "+location.getWorld().getName()+", "+duration+", "+ fb.GetRange()+"\n";
        }

        return allString;
    }

    private String _getLocations(Player p){
        if(!_plugin.FLYBLOCKMANAGER.HasActiveBrinelio(p)) return "";

        List<Brinelio> flyblocks = _plugin.FLYBLOCKMANAGER.GetActiveFlyblocks(p);

        String allString = "";
        for(Brinelio fb :flyblocks) {
            Location location = fb.GetLocation();
            // Same layout as _getAll without duration and range, e.g. "10, 64, -5, world\n".
            allString += location.getBlockX()+", "+location.getBlockY()+", "+location.getBlockZ()+", "+location.getWorld().getName()+"\n";
        }

        return allString;
    }
}
