/*
 * Keeps the plugin's settings in a static ConfigData and saves and restores active brinelios in
 * the "flyblocks.yml" state file. The constructor reads that file once into _savedFlyblocksConfig.
 * Load hands parsing to ConfigLoader, then restores the expired-while-offline list and, unless the
 * state is PAUSED, rebuilds the saved brinelios and registers them with FLYBLOCKMANAGER. The save
 * methods write numbered sections plus a count back into the same in-memory object. Most getters
 * read _configData without a null check, so they need a prior Load; GetState and SaveState are the
 * only ones that work before it.
 */
package brinelio.functionality.config;

import brinelio.Main;
import brinelio.data.dtos.BrinelioMetaDataDto;
import brinelio.data.enums.LogLevel;
import brinelio.data.enums.MaterialKey;
import brinelio.data.enums.MessageType;
import brinelio.data.enums.PurchaseUnit;
import brinelio.data.enums.State;
import brinelio.data.models.ConfigData;
import brinelio.data.models.Brinelio;
import brinelio.data.models.BrinelioCustomizationData;
import brinelio.functionality.functions.BrinelioFunctions;
import brinelio.functionality.functions.GeneralFunctions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public final class ConfigManager
{
	//##################################################
	//################# Fields #########################
	private final Main _PLUGIN;
	private final File _BRINELIO_FILE;
	/**
	 * The in-memory copy of the state file; every save and load method edits this object, and
	 * changes reach disk only through SaveFileConfiguration.
	 */
	private FileConfiguration _savedFlyblocksConfig;
	/**
	 * Static, so every ConfigManager instance shares one value; it stays null until Load assigns
	 * it.
	 */
	private static ConfigData _configData;
	//##################################################

	//##################################################
	//################# Constructor ####################
	public ConfigManager(Main plugin)
	{
		_PLUGIN = plugin;

		_BRINELIO_FILE = GeneralFunctions.GetFile("flyblocks.yml");
		// The file is read only here, so later Load calls use this in-memory copy rather than
		// re-reading the disk.
		_savedFlyblocksConfig = GeneralFunctions.GetFileConfiguration(_BRINELIO_FILE);
	}
	//##################################################end Constructor

	//##################################################
	//################# Public Methods #################
	public void Save()
	{
		// Writes whatever is in memory, including the section from SaveDisableFlightOnJoinList,
		// which does not write to disk itself.
		GeneralFunctions.SaveFileConfiguration(_savedFlyblocksConfig, _BRINELIO_FILE);
	}

	public boolean Load()
	{
		ConfigLoader loader = new ConfigLoader(_PLUGIN.CONFIG, _savedFlyblocksConfig);
		// Assigned before the success check, so after a failed load it still holds whatever the
		// loader returned.
		_configData = loader.Load();

		if (!loader.IsLoadedSuccessfully())
		{
			// On failure neither the offline list nor the saved brinelios are restored.
			return false;
		}

		_loadDisableFlightOnJoinList();

		// Only PAUSED skips the restore; NONE and every other state still rebuild the blocks and
		// place them physically.
		if (_configData.State != State.PAUSED)
		{
			LoadActiveFlyblocks(true);
		}
		else
		{
			_PLUGIN.Log(LogLevel.DEBUG, "Flyblocks not loaded from file since state is not RUNNING");
		}

		return true;
	}

	public boolean Validate()
	{
		// Uses its own validator and leaves _configData untouched.
		ConfigValidator validator = new ConfigValidator(_PLUGIN.CONFIG, _savedFlyblocksConfig);
		return validator.Validate();
	}

	/**
	 * Saves the list of player which have a brinelio expired while offline.
	 * Stores them along with the type of notification (message reason) they need to receive upon joining the server again.
	 */
	public void SaveDisableFlightOnJoinList()
	{
		// createSection replaces any earlier section at this path, so entries no longer in the
		// manager's list drop out; the enum name stored here is read back with
		// MessageType.valueOf.
		ConfigurationSection expiredWhileOfflineSection = _savedFlyblocksConfig.createSection("expiredWhileOffline");

		for (Map.Entry<String, MessageType> entryToStore : _PLUGIN.FLYBLOCKMANAGER.GetDisableFlightOnJoinList().entrySet())
		{
			expiredWhileOfflineSection.set(entryToStore.getKey(), entryToStore.getValue().toString());
		}
	}

	public void SaveState(State state)
	{
		if (_configData != null)
		{
			_configData.State = state;
		}

		// Written and saved at once, even when _configData is still null.
		_savedFlyblocksConfig.set("state", state.toString());
		GeneralFunctions.SaveFileConfiguration(_savedFlyblocksConfig, _BRINELIO_FILE);
	}

	public void SaveActiveFlyblocks(List<Brinelio> activeFlyblocks)
	{
		String sectionID;
		int counter = 0;

		for (Brinelio brinelio : activeFlyblocks)
		{
			// Sections are numbered from zero: three brinelios become "0", "1", "2" with fbCount
			// 3. Sections left from an earlier, larger save are not removed, but loading stops at
			// fbCount and never reads them.
			sectionID = String.valueOf(counter);
			_saveBrinelio(sectionID, brinelio);
			counter++;
		}

		_savedFlyblocksConfig.set("fbCount", counter);
		GeneralFunctions.SaveFileConfiguration(_savedFlyblocksConfig, _BRINELIO_FILE);
	}
	//##################################################end public methods

	//##################################################
	//################# Getters ########################
	public PurchaseUnit GetPurchaseUnit()
	{
		return _configData.PurchaseUnit;
	}

	public Material GetPurchaseUnitMaterial()
	{
		return _configData.PurchaseUnitMaterial;
	}

	public String GetLatestVersion()
	{
		return _configData.LatestVersion;
	}

	public String GetCurrentVersion()
	{
		return _configData.CurrentVersion;
	}

	public BrinelioCustomizationData GetFbCustomizationData()
	{
		return _configData.BrinelioCustomizationData;
	}

	public boolean IsRunningOutdatedVersion()
	{
		//no comparison possible when a version is unknown or could not be retrieved
		if (_configData.CurrentVersion == null || _configData.LatestVersion == null || _configData.LatestVersion.equals("FAILED"))
		{
			return false;
		}

		// Any difference counts as outdated, since the strings are only tested for equality, not
		// order.
		return !_configData.LatestVersion.equals(_configData.CurrentVersion);
	}

	public void SetVersions(String current, String latest)
	{
		_configData.CurrentVersion = current;
		_configData.LatestVersion = latest;
	}

	public int GetNoFallDamageRange()
	{
		return _configData.NoFallDamageRange;
	}

	public Material GetMaterial(MaterialKey materialKey)
	{
		// Keys absent from the config fall back to BARRIER.
		return _configData.Materials.getOrDefault(materialKey, Material.BARRIER);
	}

	public String GetMessage(String messageKey)
	{
		String message = _configData.Messages.get(messageKey);

		if (message == null)
		{
			_PLUGIN.Log(LogLevel.ERROR, "No message found in config for key '" + messageKey + "' please update your config file.");
			return "Message not found in config.yml";
		}

		// Turns '&' codes into chat colors, so "&aHi" comes out green.
		message = ChatColor.translateAlternateColorCodes('&', message);

		return message;
	}

	public String GetGUIName(String guiKey)
	{
		String guiName = _configData.GuiNames.get(guiKey);

		if (guiName == null)
		{
			_PLUGIN.Log(LogLevel.ERROR, "No gui name found in config for key '" + guiKey + "' please update your config file.");
			return "Gui not found in config.yml";
		}

		guiName = ChatColor.translateAlternateColorCodes('&', guiName);

		return guiName;
	}

	public String GetBrinelioName()
	{
		return _configData.BrinelioCustomizationData.ItemName;
	}

	public String GetGuiItemName(String guiItemNameKey)
	{
		String guiItemName = _configData.GuiItemNames.get(guiItemNameKey);

		if (guiItemName == null)
		{
			_PLUGIN.Log(LogLevel.ERROR, "No gui item name found in config for key '" + guiItemNameKey + "' please update your config file.");
			return "Gui item name not found in config.yml";
		}

		guiItemName = ChatColor.translateAlternateColorCodes('&', guiItemName);

		return guiItemName;
	}

	public String GetGuiItemName(String guiItemNameKey, boolean stripChatColor)
	{
		String guiItemName = GetGuiItemName(guiItemNameKey);

		if (stripChatColor)
		{
			// Runs after GetGuiItemName has translated '&' codes, so those are removed as well.
			guiItemName = ChatColor.stripColor(guiItemName);
		}

		return guiItemName;
	}

	public boolean GetTransferOwnershipOnDrop()
	{
		return _configData.TransferOwnershipOnDrop;
	}

	public List<World> GetBannedWorlds()
	{
		return _configData.BannedWorlds;
	}

	public int GetMaxBrinelioUsers()
	{
		return _configData.MaxBrinelioUsers;
	}

	public State GetState()
	{
		if (_configData == null)
		{
			// Handles the case where Load has not run yet.
			return State.NONE;
		}

		return _configData.State;
	}

	public boolean GetAddPermissionRequired()
	{
		return _configData.AddPermissionRequired;
	}

	public boolean GetAllowOwnershipTransfer()
	{
		return _configData.TransferOwnershipAllowed;
	}

	public String GetUserColor()
	{
		// Read from the GUI item name map and returned without color translation, unlike
		// GetGuiItemName.
		String userChatColor = _configData.GuiItemNames.get("userChatColor");

		if (userChatColor == null)
		{
			_PLUGIN.Log(LogLevel.ERROR, "No chat color found in config for key 'userChatColor' please update your config file.");
			return "Error";
		}

		return userChatColor;
	}

	public int GetExplosionDropPercentage()
	{
		return _configData.DropPercentageOnExplosion;
	}

	public Map<String, List<Integer>> GetLevelValues()
	{
		return _configData.FbLevelValues;
	}

	public int GetLevelsToSell()
	{
		return _configData.LevelsToSell;
	}
	//##################################################end getters

	//##################################################
	//################# Private Methods ################

	private void _loadDisableFlightOnJoinList()
	{
		ConfigurationSection disableFlightOnLoginSection = _savedFlyblocksConfig.getConfigurationSection("expiredWhileOffline");

		if (disableFlightOnLoginSection == null)
		{
			// With no section present, the manager's existing list is left as it is.
			return;
		}

		HashMap<String, MessageType> disableFlightOnLoginList = new HashMap<>();

		disableFlightOnLoginSection.getKeys(false).forEach(key ->
		{
			String valueAsString = disableFlightOnLoginSection.getString(key);

			//values stored as "true" or "false" map to NONE
			MessageType messageType = MessageType.NONE;

			// The assert only runs when assertions are enabled; otherwise a null value throws at
			// the equals call below.
			assert valueAsString != null;

			// Any value other than "true" or "false" must be a MessageType name; valueOf throws on
			// unknown names, which ends the whole load.
			if (!valueAsString.equals("false") && !valueAsString.equals("true"))
			{
				//normal case check.
				messageType = MessageType.valueOf(valueAsString);
			}

			disableFlightOnLoginList.put(key, messageType);
		});

		// Replaces the manager's list instead of merging into it.
		_PLUGIN.FLYBLOCKMANAGER.SetDisableFlightOnJoinList(disableFlightOnLoginList);
	}

	private void _saveBrinelio(String sectionID, Brinelio brinelio)
	{
		String ownerName = brinelio.GetOwnerName();
		String ownerUUID = brinelio.GetOwnerUUID();
		String[] users = brinelio.GetUsers();
		int brinelioLevel = brinelio.GetLevel();
		int brinelioRange = brinelio.GetRange();
		boolean isInfinite = brinelio.IsInfinite();
		int duration;

		if (isInfinite)
		{
			// -1 marks an infinite brinelio. On load, only the "isInfinite" string decides this,
			// and the stored duration is then ignored.
			duration = -1;
		}
		else
		{
			duration = brinelio.GetDurationLeft();
		}

		// Only block coordinates are stored, so a location at 10.7 is saved as 10.
		Location brinelioLocation = brinelio.GetLocation();
		World brinelioWorld = brinelioLocation.getWorld();

		assert brinelioWorld != null;

		String worldName = brinelioWorld.getName();

		// Replaces any section already stored under this ID.
		ConfigurationSection brinelioSection = _savedFlyblocksConfig.createSection(sectionID);

		brinelioSection.set("uuid", ownerUUID);
		brinelioSection.set("owner", ownerName);
		brinelioSection.set("level", brinelioLevel);
		brinelioSection.set("duration", duration);
		brinelioSection.set("range", brinelioRange);
		brinelioSection.set("isInfinite", Boolean.toString(isInfinite));

		ConfigurationSection locationSection = brinelioSection.createSection("location");

		locationSection.set("x", brinelioLocation.getBlockX());
		locationSection.set("y", brinelioLocation.getBlockY());
		locationSection.set("z", brinelioLocation.getBlockZ());
		locationSection.set("world", worldName);

		ConfigurationSection userSection = brinelioSection.createSection("users");

		// Users are stored as "userCount" plus keys "u0" to "u{n-1}", which is the layout
		// _loadBrinelioUsers reads back.
		userSection.set("userCount", users.length);

		for (int i = 0; i < users.length; i++)
		{
			userSection.set("u" + i, users[i]);
		}
	}

	public void LoadActiveFlyblocks(boolean placePhysicalBlock)
	{
		// A missing fbCount reads as 0, so nothing is loaded.
		int fbCount = _savedFlyblocksConfig.getInt("fbCount");

		if (fbCount <= 0)
		{
			return;
		}

		String sectionID;

		//load the flyblocks
		for (int i = 0; i < fbCount; i++)
		{
			sectionID = String.valueOf(i);
			_loadBrinelio(sectionID, placePhysicalBlock);
		}

		// After restoring, the count and the numbered sections are cleared and saved, so a second
		// call does not create duplicates; the data returns to disk only through
		// SaveActiveFlyblocks.
		_savedFlyblocksConfig.set("fbCount", 0);

		for (int i = 0; i < fbCount; i++)
		{
			String section = String.valueOf(i);
			_savedFlyblocksConfig.set(section, null);
		}

		GeneralFunctions.SaveFileConfiguration(_savedFlyblocksConfig, _BRINELIO_FILE);
	}

	private void _loadBrinelio(String sectionID, boolean placePhysicalBlock)
	{
		ConfigurationSection currentSection = _savedFlyblocksConfig.getConfigurationSection(sectionID);
		ConfigurationSection locationSection = currentSection.getConfigurationSection("location");

		// getWorld returns null when no world has that name, and that null is passed into the
		// Location.
		World worldObj = _PLUGIN.getServer().getWorld(locationSection.getString("world"));
		int x = locationSection.getInt("x");
		int y = locationSection.getInt("y");
		int z = locationSection.getInt("z");
		Block block = new Location(worldObj, x, y, z).getBlock();

		String owner = currentSection.getString("owner");
		String uuid = currentSection.getString("uuid");
		int durationLeft = currentSection.getInt("duration");
		int level = currentSection.getInt("level");
		int range = currentSection.getInt("range");
		String isInfiniteFromConfig = currentSection.getString("isInfinite");

		// Only the exact string "true" marks an infinite brinelio; a missing value or "TRUE"
		// counts as finite.
		boolean isInfinite = isInfiniteFromConfig != null && isInfiniteFromConfig.equals("true");

		String[] users = _loadBrinelioUsers(currentSection);
		// The double-brace initializer is an anonymous subclass, which can only capture
		// effectively final locals, and block is reassigned below.
		Block finalBlock = block;
		BrinelioMetaDataDto brinelioMetaDataDto = new BrinelioMetaDataDto()
		{{
			Block = finalBlock;
			OwnerName = owner;
			OwnerUUID = uuid;
			Level = level;
			Range = range;
			Users = users;
		}};

		if (isInfinite)
		{
			brinelioMetaDataDto.IsInfinite = true;
		}
		else
		{
			brinelioMetaDataDto.DurationLeft = durationLeft;
		}

		// The returned block, not the one built above, carries the metadata the Brinelio
		// constructor reads.
		block = BrinelioFunctions.SetBrinelioMetaData(brinelioMetaDataDto);

		//initialize a new brinelio object with brinelio components that contain metadata.
		Brinelio brinelio = new Brinelio(_PLUGIN, block);

		if (placePhysicalBlock)
		{
			Material fbMaterial = _PLUGIN.CONFIGMANAGER.GetMaterial(MaterialKey.BRINELIO);

			// The type is only changed when it differs from the configured material.
			if (block.getType() != fbMaterial)
			{
				block.setType(fbMaterial);
			}
		}

		// The stored duration of -1 for infinite brinelios is never applied.
		if (!isInfinite)
		{
			brinelio.UpdateDurationLeft(durationLeft);
			brinelio.UpdateEndTime();
		}

		_PLUGIN.FLYBLOCKMANAGER.AddActiveBrinelio(brinelio);
	}

	private String[] _loadBrinelioUsers(ConfigurationSection brinelioConfigSection)
	{
		List<String> users = new ArrayList<>();
		ConfigurationSection userSection = brinelioConfigSection.getConfigurationSection("users");

		if (userSection == null)
		{
			return new String[0];
		}

		// A missing userCount reads as 0; a missing "u" key adds a null entry.
		int userCount = userSection.getInt("userCount");

		for (int i = 0; i < userCount; i++)
		{
			String username = userSection.getString("u" + i);
			users.add(username);
		}

		// copyOf turns the Object[] from toArray into a String[] of the same length.
		return Arrays.copyOf(users.toArray(), users.size(), String[].class);
	}
	//##################################################end private methods
}
