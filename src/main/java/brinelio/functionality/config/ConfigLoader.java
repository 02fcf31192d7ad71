/*
 * ConfigLoader turns the main config and the saved-flyblocks config into one ConfigData object.
 * Load calls the private loaders in a fixed order and stores each result in a field. The first
 * loader that throws an Exception stops the rest, leaves the later fields at their defaults and
 * sets the success flag to false. Only the state comes from the saved-flyblocks config; every
 * other value is read from the main config.
 */
package brinelio.functionality.config;

import brinelio.Main;
import brinelio.data.enums.LogLevel;
import brinelio.data.enums.MaterialKey;
import brinelio.data.enums.PurchaseUnit;
import brinelio.data.enums.State;
import brinelio.data.hardcoded.RequiredConfigSections;
import brinelio.data.models.ConfigData;
import brinelio.data.models.BrinelioCustomizationData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigLoader {

	private final Main _PLUGIN;
	private final FileConfiguration _CONFIG;
	private final FileConfiguration _SAVED_FLYBLOCKS_CONFIG;
	/**
	 * The flag starts true and is only ever set to false, so a second Load on the same instance
	 * cannot clear an earlier failure. Callers should check IsLoadedSuccessfully after Load.
	 */
	private boolean _isLoadedSuccessfully = true;

	public ConfigLoader(FileConfiguration config, FileConfiguration savedFlyblocksConfig) {
		_PLUGIN = Main.GetInstance();
		_CONFIG = config;
		_SAVED_FLYBLOCKS_CONFIG = savedFlyblocksConfig;
	}

	public boolean IsLoadedSuccessfully() {
		return _isLoadedSuccessfully;
	}

	public ConfigData Load() {
		ConfigData configData = new ConfigData();

		// The order matters on failure. If _loadMaterials throws, State through Messages are
		// already filled in, and Materials and everything after it stay unset. A failed assert,
		// when assertions are enabled, throws AssertionError, which is an Error and so is not
		// caught here.
		try {
			configData.State = _loadState();
			configData.MaxBrinelioUsers = _loadMaxBrinelioUsers();
			configData.NoFallDamageRange = _loadNoFallDamageRange();
			configData.Messages = _loadMessages();
			configData.Materials = _loadMaterials();
			configData.GuiNames = _loadGuiNames();
			configData.GuiItemNames = _loadGuiItemNames();
			configData.DropPercentageOnExplosion = _loadDropPercentage();
			configData.BrinelioCustomizationData = _loadBrinelioCustomizationData();
			configData.LevelsToSell = _loadLevelsToSell();
			configData.FbLevelValues = _loadBrinelioLevelValues();
			configData.TransferOwnershipOnDrop = _loadTransferOwnershipOnDrop();
			configData.BannedWorlds = _loadBannedWorlds();
			configData.AddPermissionRequired = _loadAddPermissionRequired();
			configData.PurchaseUnit = _loadBrinelioPurchaseUnit();
			configData.PurchaseUnitMaterial = _loadBrinelioPurchaseUnitMaterial();
			configData.TransferOwnershipAllowed = _loadOwnershipTransferAllowed();
		}catch (Exception e) {
			_isLoadedSuccessfully = false;
		}

		return configData;
	}

	private List<World> _loadBannedWorlds() {
		// Each name is looked up among the worlds loaded at the time of the call. The assert only
		// runs with assertions enabled; without them, an unknown name becomes a null element,
		// since Stream.toList accepts nulls.
		return _CONFIG.getStringList("bannedWorlds").stream().map(s -> {
			World world = Bukkit.getWorld(s);
			assert world != null;
			return world;
		}).toList();
	}

	private BrinelioCustomizationData _loadBrinelioCustomizationData() {
		ConfigurationSection section = _CONFIG.getConfigurationSection(RequiredConfigSections.BrinelioItemCustomization.SectionName);
		assert section != null;

		BrinelioCustomizationData data = new BrinelioCustomizationData();
		// requireNonNull throws NullPointerException for a missing key, which Load catches.
		// translateAlternateColorCodes turns '&' colour codes into Minecraft colour codes; for
		// example, "&aName" shows as green "Name".
		data.ItemName = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(section.getString("fbItemName")));
		data.LevelLore = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(section.getString("fbItemLevel")));
		data.RangeLore = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(section.getString("fbItemRange")));
		data.DurationLore = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(section.getString("fbItemDuration")));
		data.OwnerLore = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(section.getString("fbItemOwner")));
		data.UsersLore = ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(section.getString("fbItemUsers")));

		return data;
	}

	private boolean _loadTransferOwnershipOnDrop() {
		return _CONFIG.getBoolean("transferOwnershipOnDrop");
	}

	public HashMap<String, List<Integer>> _loadBrinelioLevelValues() {
		// getIntegerList returns an empty list for a missing key. The three lists are not checked
		// against each other, so they can differ in length.
		List<Integer> ranges = _CONFIG.getIntegerList("brinelioRanges");
		List<Integer> durations = _CONFIG.getIntegerList("brinelioDurations");
		List<Integer> prices = _CONFIG.getIntegerList("brinelioPrices");

		HashMap<String, List<Integer>> levelValues = new HashMap<>();
		levelValues.put("ranges", ranges);
		levelValues.put("durations", durations);
		levelValues.put("prices", prices);

		return levelValues;
	}

	public PurchaseUnit _loadBrinelioPurchaseUnit() {
		String unit = _CONFIG.getString("brinelioPurchaseUnit");
		assert unit != null;
		// The comparison is exact and case-sensitive. "MONEY" gives MONEY, while "money" or any
		// other string gives ITEM.
		if(unit.equals("MONEY")) {
			return PurchaseUnit.MONEY;
		}
		return PurchaseUnit.ITEM;
	}

	/**
	 * This reads the same key as _loadBrinelioPurchaseUnit. For example, "DIAMOND" gives
	 * Material.DIAMOND, while an unknown name gives null.
	 */
	public Material _loadBrinelioPurchaseUnitMaterial() {
		String unit = _CONFIG.getString("brinelioPurchaseUnit");
		assert unit != null;
		if(unit.equals("MONEY")) {
			return Material.AIR;
		}

		return Material.getMaterial(unit);
	}

	public int _loadLevelsToSell() {
		// Like the other getInt and getBoolean readers, this gives 0 (or false) when the key is
		// missing.
		return _CONFIG.getInt("amountOfLevelsToSell");
	}

	private boolean _loadAddPermissionRequired() {
		return _CONFIG.getBoolean("addPermissionRequired");
	}

	public boolean _loadOwnershipTransferAllowed() {
		return _CONFIG.getBoolean("allowOwnershipTransfer");
	}

	private int _loadDropPercentage() {
		return _CONFIG.getInt("dropOnExplosionChange");
	}

	private Map<MaterialKey, Material> _loadMaterials() {
		HashMap<MaterialKey, Material> output = new HashMap<>();
		ConfigurationSection configSection = _CONFIG.getConfigurationSection(RequiredConfigSections.Materials.SectionName);
		assert configSection != null;

		output.put(MaterialKey.USER_MENU_AVAILABLE_SLOT, _loadMaterial("userMenuGuiAvailableSlot", configSection));
		output.put(MaterialKey.USER_MENU_NOT_AVAILABLE_SLOT, _loadMaterial("userMenuGuiNotAvailableSlot", configSection));
		output.put(MaterialKey.INFO_USER_MENU, _loadMaterial("infoGuiUserMenu", configSection));
		output.put(MaterialKey.INFO_LEVEL, _loadMaterial("infoGuiLevel", configSection));
		output.put(MaterialKey.INFO_RADIUS, _loadMaterial("infoGuiRadius", configSection));
		output.put(MaterialKey.INFO_DURATION, _loadMaterial("infoGuiDuration", configSection));
		output.put(MaterialKey.FILLER, _loadMaterial("guiFiller", configSection));
		output.put(MaterialKey.BRINELIO, _loadMaterial("brinelio", configSection));
		output.put(MaterialKey.GO_BACK, _loadMaterial("guiGoBack", configSection));

		return output;
	}

	private Material _loadMaterial(String configKey, ConfigurationSection materialSection) {
		// A missing key falls back to "BARRIER". A name that Material.getMaterial does not
		// recognise gives null, and that null is returned as is.
		String configInput = materialSection.getString(configKey) != null ? materialSection.getString(configKey) : "BARRIER";
		assert configInput != null;
		Material material = Material.getMaterial(configInput);

		// Only the "brinelio" key must be a block material. A null material skips this check.
		if(material != null && configKey.equals("brinelio") && !material.isBlock()) {
			_PLUGIN.Log(LogLevel.ERROR, "Material set for brinelio in config is invalid, material must be a block! Settings it to material: TARGET");
			material = Material.TARGET;
		}

		return material;
	}

	private Map<String, String> _loadMessages() {
		ConfigurationSection configSection = _CONFIG.getConfigurationSection("messages");
		assert configSection != null;
		// getValues(false) returns only the direct keys of the section. A nested section or a
		// non-string value makes the cast below throw ClassCastException, which marks the whole
		// load as failed.
		Map<String, Object> messages = configSection.getValues(false);

		HashMap<String, String> output = new HashMap<>();
		for(Map.Entry<String, Object> entry : messages.entrySet()) {
			output.put(entry.getKey(), (String)entry.getValue());
		}

		return output;
	}

	private Map<String, String> _loadGuiItemNames() {
		ConfigurationSection configSection = _CONFIG.getConfigurationSection("guiItemNames");
		assert configSection != null;
		Map<String, Object> guiValues = configSection.getValues(false);

		HashMap<String, String> output = new HashMap<>();
		for(Map.Entry<String, Object> entry : guiValues.entrySet()) {
			output.put(entry.getKey(), (String)entry.getValue());
		}

		return output;
	}

	private Map<String, String> _loadGuiNames() {
		ConfigurationSection configSection = _CONFIG.getConfigurationSection("guiNames");
		assert configSection != null;
		Map<String, Object> guiValues = configSection.getValues(false);

		HashMap<String, String> output = new HashMap<>();
		for(Map.Entry<String, Object> entry : guiValues.entrySet()) {
			output.put(entry.getKey(), (String)entry.getValue());
		}

		return output;
	}

	private int _loadNoFallDamageRange() {
		return _CONFIG.getInt("noFallDamageRange");
	}

	private State _loadState() {
		// valueOf throws IllegalArgumentException for a name that is not a State constant, and
		// Load catches it. If the key is absent, the state defaults to RUNNING.
		if(_SAVED_FLYBLOCKS_CONFIG.contains("state")) {
			return State.valueOf(_SAVED_FLYBLOCKS_CONFIG.getString("state","NONE"));
		}

		return State.RUNNING;
	}

	private int _loadMaxBrinelioUsers() {
		return _CONFIG.getInt("maxBrinelioUsers");
	}
}
