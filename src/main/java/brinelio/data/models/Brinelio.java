package brinelio.data.models;

import brinelio.Main;
import brinelio.data.enums.BrinelioAction;
import brinelio.data.enums.BrinelioRoleFilter;
import brinelio.data.enums.LogLevel;
import brinelio.data.enums.MessageType;
import brinelio.data.enums.PlayerRole;
import brinelio.functionality.functions.BrinelioFunctions;
import brinelio.functionality.functions.GeneralFunctions;
import brinelio.functionality.helpers.FlightHelper;
import brinelio.functionality.helpers.MessageSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

/**
 * Live view of a placed brinelio whose state is kept in the block's metadata. AddUser, RemoveUser
 * and UpdateOwner write their changes back to that metadata.
 */
public final class Brinelio {
    private final Main _PLUGIN;
    private final Block _BLOCK;
    private final int _LEVEL;
    private final int _RANGE;
    private final Location _LOCATION;
    private final boolean _INCLUDE_HEIGHT;
    private final boolean _IS_INFINITE;
    private String[] _users;
    private String _ownerUUID;
    private String _ownerName;
    private long _endTime;

    //Loaded on create
    private int _durationLeft;


    public Brinelio(Main pl, Block b) {
        this._PLUGIN = pl;
        // Read once per instance, so a config change only affects flyblocks built afterwards.
        this._INCLUDE_HEIGHT = _PLUGIN.getConfig().getBoolean("includeHeightInRadius");
        this._BLOCK = b;
        this._ownerName = _loadStringFromMeta("fbOwner");
        this._ownerUUID = _loadStringFromMeta("fbOwnerUUID");
        // A missing or unreadable level or range is stored as -999.
        this._LEVEL = _loadIntFromMeta("fbLevel");
        this._RANGE = _loadIntFromMeta("fbRange");
        this._LOCATION = _loadLocation();
        this._users = _loadUserFromMeta();
        this._durationLeft = _loadDurationLeftInMinutes();
        this._IS_INFINITE = _loadIsInfinite();
        // _endTime stays 0 until UpdateEndTime sets it, and GetDurationLeft is measured against
        // it.
        this._endTime = 0;
    }

    //region Getters/Setters
    public String GetOwnerName() {
        return this._ownerName;
    }

    public String GetOwnerUUID() {
        return this._ownerUUID;
    }

    public String[] GetUsers() {
        return this._users;
    }

    public int GetUserCount() {
        // The no-users placeholder entry is not counted.
        return _PLUGIN.RemoveNoUsersIfNeeded(this._users).length;
    }

    public int GetLevel() {
        return this._LEVEL;
    }

    public int GetDurationLeft() {
        // Recomputed from _endTime on every call, not taken from the cached _durationLeft.
        return _loadDurationLeftInMinutes();
    }

    public boolean IsInfinite() {
        return this._IS_INFINITE;
    }

    public int GetRange() {
        return this._RANGE;
    }

    public Location GetLocation() {
        return this._LOCATION;
    }
    //endregion

    //region Updating methods

    /**
     * Removes the physical block, removes the brinelio instance from the BrinelioManager and disables flying for all users
     */
    public void Expire() {
        // The brinelio is unregistered first, then the block becomes air, then flight is disabled.
        // Only the owner gets the EXPIRED message.
        _PLUGIN.FLYBLOCKMANAGER.RemoveActiveBrinelio(this);
        DestroyPhysicalBlock();
        DisableFlightForEveryone(MessageType.EXPIRED);
    }

    public void Explode() {
        // The drop chance is rolled once, and the item is built before the brinelio is
        // unregistered.
        boolean shouldDrop = GeneralFunctions.CalculateChance(_PLUGIN.CONFIGMANAGER.GetExplosionDropPercentage());
        ItemStack itemDrop = null;

        if (shouldDrop) {
            itemDrop = BrinelioFunctions.GetBrinelioItemStack(this);
        }

        _PLUGIN.FLYBLOCKMANAGER.RemoveActiveBrinelio(this);
        FlightHelper.DisableFlightForAll(BrinelioAction.DESTROY, this);

        if (shouldDrop) {
            Block block = this.GetBlock();
            block.getWorld().dropItemNaturally(block.getLocation(), itemDrop);
        }
    }

    /**
     * Disables flying for the owner and all users of this brinelio
     *
     * @param messageType The message type sent to the owner
     */
    public void DisableFlightForEveryone(MessageType messageType) {
        // The placeholder is stripped and the owner appended, so the owner is always included.
        // Only the owner receives messageType; users get no message.
        List<String> users = new ArrayList<>(Arrays.asList(_PLUGIN.RemoveNoUsersIfNeeded(_users)));
        users.add(_ownerName);

        for (String userName : users) {
            if (userName.equals(_ownerName)) {
                FlightHelper.DisableFlying(userName, false, true, messageType);
            } else {
                FlightHelper.DisableFlying(userName, false, true, MessageType.NONE);
            }
        }
    }

    public void UpdateDurationLeft(int durationL) {
        _durationLeft = durationL;
        // The cached value and the metadata are kept in step, and UpdateEndTime reads the metadata
        // copy.
        this._BLOCK.setMetadata("fbDurationLeft", new FixedMetadataValue(_PLUGIN, durationL));
    }

    /**
     * Updates the brinelio endTime in seconds from the duration left stored in the metadata
     */
    public void UpdateEndTime() {
        // Infinite flyblocks keep their current _endTime.
        if (_IS_INFINITE) {
            return;
        }
        int durLeftFromMeta = GetDurationLeftFromMeta();
        long currTime = System.currentTimeMillis() / 1000L;
        // Minutes are turned into seconds, so 5 minutes left gives an end time 300 seconds from
        // now.
        long durLeft = durLeftFromMeta * 60L;
        _endTime = currTime + durLeft;
    }

    public Block GetBlock() {
        return _BLOCK;
    }
    //endregion

    //region Modifying Users

    /**
     * Removes user from users, update metadata and tries to disable flying if no other brinelio's
     * range (owned or user) has the player within their range.
     * <p>
     * If player is not online it will add the player's name to a list which will disable flying on login
     *
     * @param username      Username of user to remove
     * @param disableFlight Determines if flying should be disabled or not
     */
    public void RemoveUser(String username, boolean disableFlight) {
        _PLUGIN.Log(LogLevel.DEBUG, "RemoveUser called for user " + username + " disableFlight = " + disableFlight);
        // An empty list or a placeholder first entry means there is nobody to remove. The metadata
        // is cleared to "" and nobody's flight is touched.
        if (_users.length == 0 || _users[0].contains(_PLUGIN.CONFIGMANAGER.GetGuiItemName("noUsersLore", true))) {
            _PLUGIN.Log(LogLevel.DEBUG, "fbUsers saved to meta: {}");
            _BLOCK.setMetadata("fbUsers", new FixedMetadataValue(_PLUGIN, ""));
            return;
        }
        ArrayList<String> userList = new ArrayList<>(Arrays.asList(_users));
        // Only the first match is removed. An unknown name leaves the list unchanged, but the
        // metadata is still rewritten.
        userList.remove(username);
        _users = Arrays.copyOf(userList.toArray(), userList.size(), String[].class);
        String users = String.join(", ", _users);
        _BLOCK.setMetadata("fbUsers", new FixedMetadataValue(_PLUGIN, users));
        if (!disableFlight) {
            return;
        }


        if (GeneralFunctions.IsPlayerOnlineByName(username)) {
            Player player = GeneralFunctions.GetOnlinePlayer(username);
            assert player != null;

            // A player still in range of another brinelio they own or use keeps flight.
            if (!_isInRangeOfOtherBrinelio(player)) {
                FlightHelper.DisableFlying(username, false, true, MessageType.NONE);
            }
        } else {
            // Offline players are queued so that flight is disabled when they log in.
            _PLUGIN.FLYBLOCKMANAGER.AddToDisableFlightOnLogin(username, MessageType.NONE);
        }
    }

    private boolean _isInRangeOfOtherBrinelio(Player player) {
        return _PLUGIN.FLYBLOCKMANAGER
                .GetActiveFlyblocksStream(player, BrinelioRoleFilter.OWNER_OR_USER, player.getWorld())
                .anyMatch(fb -> fb.PlayerIsInRange(player) && !fb.equals(this));
    }

    /**
     * Adds user name to _users and updates the metadata of _BLOCK
     *
     * @param username The name of the user to add
     */
    public void AddUser(String username) {
        // The placeholder is replaced outright by the first real user, whose name has its color
        // codes stripped.
        if (_users.length == 0 || _users[0].contains(_PLUGIN.CONFIGMANAGER.GetGuiItemName("noUsersLore", true))) {
            String userToAdd = ChatColor.stripColor(username);
            _users = new String[]{userToAdd};
            _BLOCK.setMetadata("fbUsers", new FixedMetadataValue(_PLUGIN, userToAdd));
            return;
        }
        // This prevents duplicate users. The owner's role is OWNER, not USER, so an owner name
        // passes this check and is added.
        if (IsUser(username)) {
            return;
        }
        List<String> userList = new ArrayList<>(Arrays.asList(_users));
        userList.add(username);
        _users = Arrays.copyOf(userList.toArray(), userList.size(), String[].class);
        String users = String.join(", ", _users);
        _BLOCK.setMetadata("fbUsers", new FixedMetadataValue(_PLUGIN, users));
    }

    public void UpdateOwner(Player currentOwner, String newOwnerByName) {
        // The new owner has to be online to resolve to a Player.
        Player newOwner = GeneralFunctions.GetOnlinePlayer(newOwnerByName);
        //noinspection DataFlowIssue
        _ownerName = newOwner.getName();
        _ownerUUID = newOwner.getUniqueId().toString();

        // The previous owner is not added as a user.
        _BLOCK.setMetadata("fbOwner", new FixedMetadataValue(_PLUGIN, _ownerName));
        _BLOCK.setMetadata("fbOwnerUUID", new FixedMetadataValue(_PLUGIN, _ownerUUID));

        // The inventory is closed and reopened so the current owner sees a rebuilt user GUI.
        currentOwner.closeInventory();

        MessageSender.SendOwnershipTransferred(currentOwner, _ownerName);
        MessageSender.SendOwnershipGranted(newOwner);

        currentOwner.openInventory(_PLUGIN.INTERFACE_CREATOR.CreateUserGUI(currentOwner));
    }

    /**
     * Updates the brinelio when the max total users is decreased.
     * It will keep the first X number of users and disable flying for the rest, where X is the new max user value.
     */
    public void UpdateMaxUsers() {
        int maxUsers = _PLUGIN.CONFIGMANAGER.GetMaxBrinelioUsers();
        // The first maxUsers entries are kept in stored order. The rest lose flight without any
        // check for other flyblocks.
        if (_users.length <= maxUsers) {
            return;
        }

        List<String> newUsers = new ArrayList<>();
        int assignedUsers = 0;
        for (String username : _users) {
            if (assignedUsers < maxUsers) {
                newUsers.add(username);
                assignedUsers++;
            } else {
                FlightHelper.DisableFlying(username, false, true, MessageType.NONE);
            }
        }
        _users = Arrays.copyOf(newUsers.toArray(), newUsers.size(), String[].class);
        _BLOCK.setMetadata("fbUsers", new FixedMetadataValue(_PLUGIN, String.join(", ", _users)));
        // With maxUsers at 0, the emptied list gets the placeholder back.
        _users = _PLUGIN.AddNoUsersIfNeeded(this._users);
    }

    public boolean IsOwner(String playerName) {
        return GetRole(playerName).equals(PlayerRole.OWNER);
    }

    public boolean IsOwner(Player player) {
        return GetRole(player).equals(PlayerRole.OWNER);
    }

    public boolean IsUser(String playerName) {
        return GetRole(playerName).equals(PlayerRole.USER);
    }

    public boolean IsUser(Player player) {
        return GetRole(player).equals(PlayerRole.USER);
    }

    public boolean IsOwnerOrUser(Player player) {
        PlayerRole role = GetRole(player);
        return role.equals(PlayerRole.USER) || role.equals(PlayerRole.OWNER);
    }

    public boolean IsOwnerOrUser(String playerName) {
        PlayerRole role = GetRole(playerName);
        return role.equals(PlayerRole.USER) || role.equals(PlayerRole.OWNER);
    }
    //endregion

    /**
     * Removes the block associated with this brinelio
     */
    public void DestroyPhysicalBlock() {
        this._BLOCK.setType(Material.AIR);
    }

    public List<Player> GetAllOnlineUsers() {
        ArrayList<String> users = new ArrayList<>(Arrays.asList(GetUsers()));
        users.add(GetOwnerName());

        ArrayList<Player> onlineUsers = new ArrayList<>();
        for (String username : users) {
            if (!GeneralFunctions.IsPlayerOnlineByName(username)) {
                continue;
            }

            Player user = GeneralFunctions.GetOnlinePlayer(username);
            // Only players in survival mode are returned, and the owner is included when online.
            if (user == null || user.getGameMode() != GameMode.SURVIVAL) {
                continue;
            }

            onlineUsers.add(user);
        }

        return onlineUsers;
    }

    public boolean PlayerIsInRange(Player player) {
        Location playerLocation = player.getLocation();
        if (!GeneralFunctions.IsInSameWorld(playerLocation, _LOCATION)) {
            return false;
        }

        // With range 10 and a player 6 blocks away horizontally and 9 up, the 3D distance of about
        // 10.8 is out of range, while the XZ-only distance of 6 is in range.
        if (_INCLUDE_HEIGHT) {
            return _LOCATION.distance(playerLocation) <= _RANGE;
        } else {
            return GeneralFunctions.IsInXZRange(playerLocation, _LOCATION, _RANGE);
        }
    }

    public PlayerRole GetRole(Player player) {
        return GetRole(player.getName());
    }

    public PlayerRole GetRole(String username) {
        // The owner is checked first, so a name that is both owner and user reports OWNER.
        // Matching is exact and case-sensitive.
        if (username.equals(_ownerName)) {
            return PlayerRole.OWNER;
        } else if (Arrays.asList(GetUsers()).contains(username)) {
            return PlayerRole.USER;
        } else {
            return PlayerRole.NONE;
        }
    }

    public int GetDurationLeftFromMeta() {
        return _loadIntFromMeta("fbDurationLeft");
    }

    //region LoadMetaData

    private boolean _loadIsInfinite() {
        String isInfiniteFromMeta = _loadStringFromMeta("fbIsInfinite");
        // Only the exact string "true" counts. Missing metadata reads as "-999", which means
        // finite.
        return isInfiniteFromMeta.equals("true");
    }

    private String[] _loadUserFromMeta() {
        // Users are stored as one ", "-joined string. Empty pieces are dropped, so "" loads as an
        // empty array.
        String[] users = _loadStringFromMeta("fbUsers").split(", ");
        ArrayList<String> userList = new ArrayList<>(Arrays.stream(users).toList());
        while (userList.contains("")) {
            userList.remove("");
        }
        users = userList.toArray(new String[userList.size()]);

        return users;
    }

    private String _loadStringFromMeta(String key) {
        List<MetadataValue> metaDataValues = _BLOCK.getMetadata(key);
        // Only the value registered under "brinelio" is read.
        MetadataValue metaDataValue = GeneralFunctions.GetMetaDataEntry(metaDataValues, "brinelio");

        if (metaDataValue != null) {
            try {
                return metaDataValue.asString();
            } catch (Exception e) {
                _PLUGIN.Log(LogLevel.ERROR,
                        "Error encountered while executing _loadStringFromMeta for key " + key + ", please contact developer");
                e.printStackTrace();
                // "-999" marks missing or unreadable metadata.
                return "-999";
            }
        }
        return "-999";
    }

    private int _loadIntFromMeta(String key) {
        List<MetadataValue> metaDataValues = _BLOCK.getMetadata(key);
        MetadataValue metaDataValue = GeneralFunctions.GetMetaDataEntry(metaDataValues, "brinelio");

        try {
            // A missing entry throws here and is logged like any other failure, returning -999.
            return metaDataValue.asInt();
        } catch (Exception e) {
            _PLUGIN.Log(LogLevel.ERROR,
                    "Error encountered while executing _loadIntFromMeta for key " + key + ", please contact developer");
            e.printStackTrace();
            return -999;
        }
    }

    private int _loadDurationLeftInMinutes() {
        long currentTime = System.currentTimeMillis() / 1000L;
        long secondsLeft = _endTime - currentTime;

        // The time is rounded up to whole minutes: 61 seconds gives 2, 60 gives 1, and 30 seconds
        // past the end gives 0.
        return (int) Math.ceil(secondsLeft / 60.0);
    }

    private Location _loadLocation() {
        return _BLOCK.getLocation();
    }
    //endregion
}
