package brinelio.functionality.permission;

import brinelio.Main;

import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class PermissionChecker {

	private Main _plugin;
	private PluginManager _pluginManager;

	public PermissionChecker(Main plugin) {
		_plugin = plugin;
		_pluginManager = _plugin.getServer().getPluginManager();
	}

	public boolean HasBreakOthersBlocksPermission(Player player) {
		return player.hasPermission("brinelio.all")
				|| player.hasPermission("brinelio.breakOthersBlocks");
	}

	public boolean HasClearPermission(Player player) {
		return player.hasPermission("brinelio.all")
				|| player.hasPermission("brinelio.clear");
	}

	public boolean HasGivePermission(Player player) {
		return player.hasPermission("brinelio.all")
				|| player.hasPermission("brinelio.give");
	}

	public boolean HasShopPermission(Player player) {
		return player.hasPermission("brinelio.all")
				|| player.hasPermission("brinelio.buyAll")
				|| player.hasPermission("brinelio.shop")
				|| _getPlayersPermissionLevel(player, "brinelio.buy") >= 1;
	}

	public boolean HasPlacePermission(Player player, int level) {
		if (player.hasPermission("brinelio.all")
				|| player.hasPermission("brinelio.placeAll"))
			return true;

		// Any held place level at or above the requested one passes, so a higher level implies all
		// lower ones.
		return _getPlayersPermissionLevel(player, "brinelio.place") >= level;
	}

	public boolean HasBuyPermission(Player player, int level) {
		if (player.hasPermission("brinelio.all")
				|| player.hasPermission("brinelio.buyAll"))
			return true;

		return _getPlayersPermissionLevel(player, "brinelio.buy") >= level;
	}

	public boolean HasReloadPermission(CommandSender sender) {
		return sender.hasPermission("brinelio.all")
				|| sender.hasPermission("brinelio.reload");
	}

	public boolean HasPauseResumePermission(CommandSender sender) {
		return sender.hasPermission("brinelio.all")
				|| sender.hasPermission("brinelio.pause");
	}

	public boolean HasAddPermission(Player player, int level) {
		boolean addPermissionRequired = _plugin.CONFIGMANAGER.GetAddPermissionRequired();
		// When the config does not require the add permission, every player passes regardless of
		// level.
		if (player.hasPermission("brinelio.all")
				|| !addPermissionRequired
				)
			return true;

		return _getPlayersPermissionLevel(player, "brinelio.add") >= level;
	}

	public boolean HasNoPayPermission(Player player) {
		return player.hasPermission("brinelio.noPay")
				|| player.hasPermission("brinelio.all");
	}

	/**
	 * Returns the highest numeric suffix among registered permissions that start with the given
	 * prefix and that the player holds, or 0 if there are none. For example, holding
	 * "brinelio.place3" and "brinelio.place7" gives 7. Only registered permissions are scanned, so
	 * an unregistered higher level never counts.
	 */
	private int _getPlayersPermissionLevel(Player player, String permission) {

		// AtomicInteger lets the lambda update the running maximum, because captured locals must
		// be effectively final.
		AtomicInteger highestLevel = new AtomicInteger();

		_pluginManager.getPermissions().stream()
				.filter(p -> p.getName().startsWith(permission))
				.forEach(p -> {

					if(player.hasPermission(p)){

						// The prefix also matches names like "brinelio.buyAll". Their suffix does
						// not parse as a number, so the catch below skips them.
						String levelAsString = p.getName().substring(permission.length());
						try{
							int level = Integer.parseInt(levelAsString);
							if(level > highestLevel.get())
								highestLevel.set(level);
						} catch (Exception exception){
							//permissions without a numeric level suffix (e.g. "...All") are ignored
						}
					}
				});

		return highestLevel.get();
	}
}
