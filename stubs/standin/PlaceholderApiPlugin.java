// Stand-in host: the stand-in PlaceholderAPI plugin, which fills %identifier_params% through the registered expansions.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public final class PlaceholderApiPlugin extends ServicePlugin {
    private static final Pattern _PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    private final Map<String, PlaceholderExpansion> _EXPANSIONS = new HashMap<>();

    PlaceholderApiPlugin(StandInServer server) {
        super(server, "PlaceholderAPI");
    }

    /**
     * False when another expansion has the identifier already.
     */
    public boolean Register(PlaceholderExpansion expansion) {
        return this._EXPANSIONS.putIfAbsent(expansion.getIdentifier().toLowerCase(Locale.ROOT), expansion) == null;
    }

    /**
     * A placeholder that no expansion answers stays as it was.
     */
    public String SetPlaceholders(Player player, String text) {
        Matcher matcher = _PLACEHOLDER.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            PlaceholderExpansion expansion = this._EXPANSIONS.get(matcher.group(1).toLowerCase(Locale.ROOT));
            String value = expansion == null ? null : expansion.onPlaceholderRequest(player, matcher.group(2));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
