package brinelio.functionality;

import brinelio.Main;
import brinelio.data.enums.BrinelioAction;
import brinelio.data.enums.BrinelioRoleFilter;
import brinelio.data.enums.MessageType;
import brinelio.data.enums.State;
import brinelio.data.models.Brinelio;
import brinelio.functionality.functions.GeneralFunctions;
import brinelio.functionality.helpers.FlightHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Active flyblocks and the disable-on-join map are static, so every instance of this manager
 * shares them. The disable-on-join map is keyed by player name, not by Player.
 */
public final class BrinelioManager {

	private final Main _PLUGIN;
	private static ArrayList<Brinelio> _activeFlyblocks = new ArrayList<>();

	/***
	 <player name, reason>
	***/
	private static HashMap<String, MessageType> _disableFlightOnJoin = new HashMap<>();
	public List<Player> excludeFromFallDamage = new ArrayList<>();

	public BrinelioManager(Main pl) {
		_PLUGIN = pl;
	}

	/**
	 * The removal runs once on the server thread after 200 ticks (10 s). Both the add
	 * and the remove go through _PLUGIN.FLYBLOCKMANAGER rather than this instance. If a player is
	 * added twice, there are two entries, and each task removes one of them.
	 */
	public void TemporaryExcludeFallDamage(Player player) {
		_PLUGIN.FLYBLOCKMANAGER.excludeFromFallDamage.add(player);

		Bukkit.getScheduler().runTaskLater(_PLUGIN, () -> {
			_PLUGIN.FLYBLOCKMANAGER.excludeFromFallDamage.remove(player);
		}, 200L);
	}

	/***
	Checks if the user is near a active marker, if so the user will be enabled to fly
	***/
	public void DistanceCheckRunnable() {
		for(Brinelio brinelio : GetActiveFlyblocks()) {
			for(Player onlineUser : brinelio.GetAllOnlineUsers()) {
				if(brinelio.PlayerIsInRange(onlineUser)) {
					FlightHelper.EnableFlying(onlineUser);
				}
				else {
					FlightHelper.DisableFlying(onlineUser.getName(), false, false,MessageType.NONE);
				}
			}
		}
	}

	public void UpdateFlyblocksRunnable() {
		for(Brinelio brinelio : GetActiveFlyblocks()) {

			// Infinite flyblocks never count down and never expire here.
			if(brinelio.IsInfinite()) {
				continue;
			}

			int minutesLeft = brinelio.GetDurationLeft();
			// A duration at or below zero expires the brinelio instead of updating it.
			if(minutesLeft <= 0) {
				brinelio.Expire();
				continue;
			}
			brinelio.UpdateDurationLeft(minutesLeft);
		}
	}

	/**
	 * Matches on Location.equals, so world, coordinates, yaw and pitch must all be equal. Returns
	 * null when nothing matches.
	 */
	public Brinelio GetActiveBrinelio(Location location) {
		for(Brinelio brinelio : GetActiveFlyblocks()) {
			if(brinelio.GetLocation().equals(location)) {
				return brinelio;
			}
		}
		return null;
	}

	public boolean IsActiveBrinelio(Block block) {
		return GetActiveFlyblocks().stream().anyMatch(fb -> fb.GetBlock().equals(block));
	}

	public boolean HasActiveBrinelio(Player player){
		return GetActiveFlyblocks(player, BrinelioRoleFilter.OWNER).size() > 0;
	}

	public void SetDisableFlightOnJoinList(HashMap<String, MessageType> disableFlightOnJoinList) {
		_disableFlightOnJoin = disableFlightOnJoinList;
	}

	public HashMap<String, MessageType> GetDisableFlightOnJoinList() {
		return _disableFlightOnJoin;
	}

	public void AddToDisableFlightOnLogin(String playerName, MessageType messageType) {
		// A name equal to the configured "noUsersLore" GUI item text is never recorded.
		if(playerName.equals(_PLUGIN.CONFIGMANAGER.GetGuiItemName("noUsersLore"))) {
			return;
		}

		_disableFlightOnJoin.put(playerName, messageType);
	}

	public void RemoveFromDisableFlightOnLogin(String playerName) {
		_disableFlightOnJoin.remove(playerName);
	}

	public boolean DisableFlightOnLogin(String playerName) {
		return _disableFlightOnJoin.containsKey(playerName);
	}

	public void AddActiveBrinelio(Brinelio brinelio) {
		// The max-user count is refreshed before the brinelio becomes visible in the shared list.
		brinelio.UpdateMaxUsers();
		_activeFlyblocks.add(brinelio);
	}

	public ArrayList<Brinelio> GetActiveFlyblocks() { return _activeFlyblocks; }

	public List<Brinelio> GetActiveFlyblocks(String playerName) {
		return _activeFlyblocks
				.stream()
				.filter(f -> f.IsOwner(playerName))
				.toList();
	}

	/***
	 Gets stream by which filtered list can be obtained
	***/
	public Stream<Brinelio> GetActiveFlyblocksStream(Player player, BrinelioRoleFilter filter, World world) {
		Stream<Brinelio> activeFlyblocksStream = _activeFlyblocks.stream();

		// The world argument only switches this filter on. The comparison uses the player's
		// current location, and it is skipped entirely when the player is null.
		if(world != null && player != null) {
			activeFlyblocksStream = activeFlyblocksStream
					.filter(f -> GeneralFunctions.IsInSameWorld(f.GetLocation(), player.getLocation()));
		}

		// A null filter keeps every brinelio, regardless of role.
		if(filter != null) {
			switch (filter) {
				case OWNER -> activeFlyblocksStream = activeFlyblocksStream
						.filter(f -> f.IsOwner(player));
				case USER -> activeFlyblocksStream = activeFlyblocksStream
						.filter(f -> f.IsUser(player));
				case OWNER_OR_USER -> activeFlyblocksStream = activeFlyblocksStream
						.filter(f -> f.IsOwnerOrUser(player));
			}
		}

		return activeFlyblocksStream;
	}

	public List<Brinelio> GetActiveFlyblocks(Player player, BrinelioRoleFilter filter, World world) {
		Stream<Brinelio> activeFlyblocksStream = GetActiveFlyblocksStream(player, filter, world);

		// Stream.toList returns an unmodifiable list, so callers cannot add to it.
		return activeFlyblocksStream.toList();
	}

	public List<Brinelio> GetActiveFlyblocks(Player player, BrinelioRoleFilter filter) {
		return GetActiveFlyblocks(player, filter, null);
	}

	/**
	 * With no filter given, this defaults to flyblocks the player owns, in any world.
	 */
	public List<Brinelio> GetActiveFlyblocks(Player player) {
		return GetActiveFlyblocks(player, BrinelioRoleFilter.OWNER, null);
	}

	public void RemoveActiveBrinelio(Brinelio brinelio) {
		BrinelioManager fbManager = Main.GetInstance().FLYBLOCKMANAGER;
		Location brinelioLocation = brinelio.GetLocation();

		// Builds a new list rather than removing in place, so a loop already iterating the old
		// list is not disturbed.
		ArrayList<Brinelio> activeFlyblocks = new ArrayList<>(
			fbManager.GetActiveFlyblocks()
				.stream()
				.filter(fb -> !fb.GetLocation().equals(brinelioLocation))
				.toList()
		);

		fbManager.SetActiveFlyblocks(activeFlyblocks);
	}

	public void SetActiveFlyblocks(ArrayList<Brinelio> activeFlyblocks) {
		_activeFlyblocks = activeFlyblocks;
	}

	/**
	 * The order matters: flight is disabled first, and the list is saved before
	 * _deleteActiveFlyblocks empties it. Saving afterwards would store nothing.
	 */
	public void PauseAllActiveFlyblocks() {
		FlightHelper.DisableFlightForAll(BrinelioAction.PAUSED);
		_PLUGIN.CONFIGMANAGER.SaveActiveFlyblocks(_PLUGIN.FLYBLOCKMANAGER.GetActiveFlyblocks());
		_deleteActiveFlyblocks();
		_PLUGIN.CONFIGMANAGER.SaveState(State.PAUSED);
	}

	private void _deleteActiveFlyblocks() {
		for(Brinelio activeBrinelio : GetActiveFlyblocks()) {
			activeBrinelio.DestroyPhysicalBlock();
		}
		SetActiveFlyblocks(new ArrayList<>());
	}

	/**
	 * This drops every active brinelio whose owner appears in the given list, not only the
	 * flyblocks passed in.
	 */
	private void _deleteActiveFlyblocks(List<Brinelio> flyblocks) {
		List<String> owners = flyblocks.stream().map(Brinelio::GetOwnerName).distinct().toList();

		for(Brinelio brinelio : flyblocks) {
			brinelio.DestroyPhysicalBlock();
		}

		List<Brinelio> activeFlyblocks = GetActiveFlyblocksStream(null, null, null)
				.filter(f -> !owners.contains(f.GetOwnerName()))
				.toList();

		SetActiveFlyblocks(new ArrayList<>(activeFlyblocks));
	}

	public void ClearActiveFlyblocks() {
		FlightHelper.DisableFlightForAll(BrinelioAction.CLEARED);
		_deleteActiveFlyblocks();
	}

	public void ClearActiveFlyblocks(String playerName) {
		List<Brinelio> flyblocks = GetActiveFlyblocks(playerName);

		FlightHelper.DisableFlightForAll(BrinelioAction.CLEARED, flyblocks);
		_deleteActiveFlyblocks(flyblocks);
	}

	/** Returns true if the player is in a range of any active brinelio **/
	public boolean PlayerIsInRangeOfActiveBrinelio(Player player) {
		// Only flyblocks the player owns or uses, and which lie in the player's world, are
		// checked.
		return GetActiveFlyblocksStream(player, BrinelioRoleFilter.OWNER_OR_USER, player.getWorld())
				.anyMatch(fb -> fb.PlayerIsInRange(player));
	}
}
