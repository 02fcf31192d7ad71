/*
 * Checks a plugin's main configuration and a second saved configuration, logging each problem
 * through the plugin and reporting one pass or fail result. Validate runs the main-config checks
 * first, starting with the required sections, because the later checks read those sections without
 * null checks. Each step short-circuits, so the first failing area stops the run and later areas
 * are never checked or logged. Most per-key checks go through two helpers: one that requires a key
 * to exist and one that only warns when it is absent. Both hand the key to a ValidatorInterface
 * lambda that applies the value rules.
 */
package brinelio.functionality.config;

import brinelio.Main;
import brinelio.Settings;
import brinelio.data.enums.LogLevel;
import brinelio.data.hardcoded.RequiredConfigSections;
import brinelio.data.interfaces.ValidatorInterface;
import brinelio.data.models.RequiredConfigSection;
import brinelio.functionality.functions.GeneralFunctions;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigValidator {

    /**
     * Plugin instance fetched once at construction; every log line in this class goes through it.
     */
    private final Main _plugin;
    /**
     * Main configuration that every check except the saved-state one reads.
     */
    private FileConfiguration _CONFIG;
    /**
     * Second configuration, read only by the saved-state check.
     */
    private final FileConfiguration _SAVED_FLYBLOCKS_CONFIG;

    public ConfigValidator(FileConfiguration config, FileConfiguration savedFlyblocksConfig) {
        this._plugin = Main.GetInstance();
        this._CONFIG = config;
        this._SAVED_FLYBLOCKS_CONFIG = savedFlyblocksConfig;
    }

    /**
     * Returns false as soon as the main configuration fails, so the saved configuration is only
     * checked once the main one passes.
     */
    public boolean Validate() {
        if (!this._validateConfig()) return false;
        return this._validateSavedFlyblocksConfig();
    }

    private boolean _validateSavedFlyblocksConfig() {
        if (!this._validateState()) return false;
        return true;
    }

    /**
     * A missing 'state' key only produces a warning, and the lambda's result is not used, so this
     * step returns true whatever the key holds.
     */
    private boolean _validateState() {
        this._validateOptionalConfigKey(
                _SAVED_FLYBLOCKS_CONFIG, "state",
                new String[] {
                        "Behaviour could be considered normal on first use after an update.",
                        "Settings state to 'running'."
                },
                (plugin, configuration, key) -> {
                    // The lambda reads the saved configuration field directly rather than the
                    // configuration it is passed; both refer to the same object here.
                    String value = _SAVED_FLYBLOCKS_CONFIG.getString(key);
                    return value != null;
                }
        );
        return true;
    }

    private boolean _validateConfig() {
        // Runs first because the checks after it call getConfigurationSection on these sections
        // and rely on them existing.
        if (!this._validateConfigSections()) return false; // If no config sections manual check is impossible
        if (!this._validateBrinelioArea()) return false;
        if (!this._validateMessageArea()) return false;
        if (!this._validateGuiArea()) return false;
        if (!this._validateMaterialArea()) return false;
        return true;
    }

    private boolean _validateConfigSections() {
        // Validate if all Required Config Sections and Keys exist
        if (!this._validateConfigSection(RequiredConfigSections.BrinelioItemCustomization, false)) return false;
        if (!this._validateConfigSection(RequiredConfigSections.GuiItemNames, false)) return false;
        if (!this._validateConfigSection(RequiredConfigSections.GuiNames, false)) return false;
        if (!this._validateConfigSection(RequiredConfigSections.Materials, false)) return false;
        if (!this._validateConfigSection(RequiredConfigSections.Messages, false)) return false;
        return true;
    }

    private boolean _validateBrinelioArea() {

        // Check if all required values exist
        if (!this._validateFbLevelValues()) return false;
        if (!this._validatePurchaseUnit()) return false;
        if (!this._validateBannedWorlds()) return false;
        if (!this._validateIncludeHeightInRadius()) return false;
        if (!this._validateNoFallDamageRange()) return false;
        if (!this._validateTransferOwnershipOnDrop()) return false;
        if (!this._validateAllowTransferOwnership()) return false;
        if (!this._validateMaxBrinelioUsers()) return false;
        if (!this._validateExplosionDropPercentage()) return false;
        if (!this._validateAddPermissionRequired()) return false;
        if (!this._validateFbCustomization()) return false;
        return true;
    }

    private boolean _validateFbCustomization() {
        // The assert only runs when assertions are enabled (-ea); the section's presence is
        // already ensured by _validateConfigSections.
        ConfigurationSection section = this._CONFIG.getConfigurationSection(RequiredConfigSections.BrinelioItemCustomization.SectionName);
        assert section != null;
        if (!this._validateFbItemCustomization(section, "fbItemLevel", "%level%")) return false;
        if (!this._validateFbItemCustomization(section, "fbItemRange", "%range%")) return false;
        if (!this._validateFbItemCustomization(section, "fbItemDuration", "%duration%")) return false;
        if (!this._validateFbItemCustomization(section, "fbItemOwner", "%owner%")) return false;
        if (!this._validateFbItemCustomization(section, "fbItemUsers", "%users%")) return false;
        return true;
    }

    /**
     * Applies five rules in order and stops at the first one broken, logging one error. The value
     * must be a string, contain the placeholder, have no text after '%users%', have a space before
     * any text after the placeholder, and contain at most one ':'. For example, 'Range:
     * %range%blocks' passes the first two rules but fails the spacing rule.
     */
    private boolean _validateFbItemCustomization(ConfigurationSection section, String key, String requiredPlaceholder) {
        if (!section.isString(key)) {
            this._plugin.Log(LogLevel.ERROR,
                    "Value for key '" + key + "' in section '" + section.getName() + "' does not contain a valid value.");
            return false;
        }

        String value = section.getString(key);
        assert value != null;
        if (!value.contains(requiredPlaceholder)) {
            this._plugin.Log(LogLevel.ERROR,
                    "Value for key '" + key + "' in section '" + section.getName() + "' does not contain required placeholder '" + requiredPlaceholder + "'.");
            return false;
        }

        // Only the users line forbids trailing text: 'Users: %users% online' is rejected here,
        // while 'Level: %level% max' would pass this step.
        if (requiredPlaceholder.equals("%users%") && this._hasTextAfterPlaceHolder(value, requiredPlaceholder)) {
            this._plugin.Log(LogLevel.ERROR,
                    "Value for key '" + key + "' in section '" + section.getName() + "' is not allowed to have text after placeholder '%users%'");
            return false;
        }

        if (this._hasTextStickedToPlaceholder(value, requiredPlaceholder)) {
            this._plugin.Log(LogLevel.ERROR,
                    "Value for key '" + key + "' in section '" + section.getName() + "' must contain a space before any additional text after placeholder '" + requiredPlaceholder + "'");
            return false;
        }

        // 'Owner: %owner% :x' holds two colons and is rejected, while 'Owner: %owner%' holds one
        // and passes.
        if (this._hasCharMultipleTimes(value, ':')) {
            this._plugin.Log(LogLevel.ERROR,
                    "Value for key '" + key + "' in section '" + section.getName() + "' contains more then one ':' which is not allowed.");
            return false;
        }
        return true;
    }

    /**
     * Only called after the placeholder is known to be present. It checks the piece that follows
     * the first occurrence: for '%level%x' that piece is 'x', which does not start with a space,
     * so it returns true.
     */
    private boolean _hasTextStickedToPlaceholder(String value, String placeholder) {
        if (!this._hasTextAfterPlaceHolder(value, placeholder)) return false;
        String[] splitResult = value.split(placeholder);
        return !splitResult[1].startsWith(" ");
    }

    /**
     * String.split drops trailing empty pieces, so a value ending in the placeholder, such as
     * 'Level: %level%', yields one piece and counts as having no text after it. The placeholders
     * contain no regex metacharacters, so they match literally.
     */
    private boolean _hasTextAfterPlaceHolder(String value, String placeholder) {
        String[] splitResult = value.split(placeholder);
        return splitResult.length > 1;
    }

    /**
     * Counts every occurrence of the character, anywhere in the string.
     */
    private boolean _hasCharMultipleTimes(String string, char character) {
        return string.chars().filter(c -> c == character).count() > 1;
    }

    private boolean _validateExplosionDropPercentage() {
        // Accepts any whole number from 0 up to Settings.MAX_DROP_ON_EXPLOSION_CHANCE, both ends
        // included.
        return this._validateRequiredIntConfigKey(this._CONFIG, "dropOnExplosionChange", 0, Settings.MAX_DROP_ON_EXPLOSION_CHANCE);
    }

    private boolean _validateNoFallDamageRange() {
        return this._validateRequiredIntConfigKey(this._CONFIG, "noFallDamageRange", 0, Settings.MAX_NO_FALL_DAMAGE_RANGE);
    }

    /**
     * Every listed name is checked before returning, so all unknown worlds are logged in one pass
     * rather than only the first. A name counts as valid only if Bukkit.getWorld finds a loaded
     * world with it.
     */
    private boolean _validateBannedWorlds() {
        return this._validateRequiredConfigKey(
                this._CONFIG,
                "bannedWorlds",
                (plugin, configuration, key) -> {
                    List<String> bannedWorldsFromConfig = configuration.getStringList("bannedWorlds");
                    boolean allWorldsValid = true;
                    for (String worldStr : bannedWorldsFromConfig) {
                        if (Bukkit.getWorld(worldStr) == null) {
                            plugin.Log(LogLevel.ERROR, "Value '" + worldStr + "' in 'bannedWorlds' is not a valid world.");
                            allWorldsValid = false;
                        }
                    }
                    return allWorldsValid;
                });
    }

    /**
     * The literal 'MONEY' is accepted as is; any other value must be a name that
     * Material.getMaterial resolves.
     */
    private boolean _validatePurchaseUnit() {

        return this._validateRequiredConfigKey(
                this._CONFIG,
                "brinelioPurchaseUnit",
                (plugin, configuration, key) -> {
                    String unit = configuration.getString("brinelioPurchaseUnit");
                    // This assert is skipped unless assertions are enabled.
                    assert unit != null;
                    if (unit.equals("MONEY")) return true;
                    Material material = Material.getMaterial(unit);
                    if (material == null) {
                        plugin.Log(LogLevel.ERROR, "Value '" + unit + "' for key 'brinelioPurchaseUnit' is not a valid material.");
                        return false;
                    }
                    return true;
                }
        );
    }

    /**
     * Each of the three lists needs at least amountOfLevelsToSell entries, and extra entries are
     * allowed. With 3 levels and ranges [5, 10], the ranges list is one short and the check fails
     * even if the durations and prices lists are complete.
     */
    private boolean _validateFbLevelValues() {
        // Check if levelsToSell is valid
        if (!this._validateLevelsToSell()) return false;

        // Reading the int is only meaningful because _validateLevelsToSell has already confirmed
        // the key holds an integer within range.
        int levelsToSell = this._CONFIG.getInt("amountOfLevelsToSell");

        List<Integer> ranges = this._CONFIG.getIntegerList("brinelioRanges");
        List<Integer> durations = this._CONFIG.getIntegerList("brinelioDurations");
        List<Integer> prices = this._CONFIG.getIntegerList("brinelioPrices");

        if (ranges.size() < levelsToSell || prices.size() < levelsToSell || durations.size() < levelsToSell) {
            this._plugin.Log(LogLevel.ERROR, "The amount of values set for either 'brinelioRanges', 'brinelioDurations' or 'brinelioPrices' is less then the value of 'amountOfLevelsToSell'");
            return false;
        }

        return true;
    }

    /**
     * This and the next three checks only require the key to exist and hold a YAML boolean;
     * strings such as "yes" fail.
     */
    private boolean _validateAddPermissionRequired() {
        return this._validateBoolean(this._CONFIG, "addPermissionRequired");
    }

    private boolean _validateAllowTransferOwnership() {
        return this._validateBoolean(this._CONFIG, "allowOwnershipTransfer");
    }

    private boolean _validateTransferOwnershipOnDrop() {
        return this._validateBoolean(this._CONFIG, "transferOwnershipOnDrop");
    }

    private boolean _validateIncludeHeightInRadius() {
        return this._validateBoolean(this._CONFIG, "includeHeightInRadius");
    }

    /**
     * An int limit check like the others: 0 up to Settings.MAX_BRINELIO_LEVELS, both ends
     * included.
     */
    private boolean _validateLevelsToSell() {
        return this._validateRequiredIntConfigKey(this._CONFIG, "amountOfLevelsToSell", 0, Settings.MAX_BRINELIO_LEVELS);
    }

    private boolean _validateMaxBrinelioUsers() {
        return this._validateRequiredIntConfigKey(this._CONFIG, "maxBrinelioUsers", 0, Settings.MAX_BRINELIO_USERS);
    }

    private boolean _validateMessageArea() {
        // Messages are not validated beyond the required section keys
        return true;
    }

    /**
     * Compares the number of entries with the number of distinct values; 'a: Shop', 'b: Shop', 'c:
     * Menu' gives 3 against 2 and fails.
     */
    private boolean _validateGuiArea() {
        ConfigurationSection section = this._CONFIG.getConfigurationSection("guiNames");
        assert section != null;
        Map<String, Object> sectionContent = section.getValues(false);
        HashSet<Object> uniqueContentFound = new HashSet<>(sectionContent.values());
        if (sectionContent.size() != uniqueContentFound.size()) {
            this._plugin.Log(LogLevel.ERROR, "Duplicates values detected in section 'guiNames', please make sure gui names are unique.");
            return false;
        }
        return true;
    }

    /**
     * Checks every entry before returning so all bad materials are logged together. Each value is
     * converted with toString, so a non-string value is looked up by its text form.
     */
    private boolean _validateMaterialArea() {
        ConfigurationSection materialSection = this._CONFIG.getConfigurationSection(RequiredConfigSections.Materials.SectionName);
        assert materialSection != null;
        Map<String, Object> materialSectionValues = materialSection.getValues(false);
        boolean allMaterialsAreValid = true;
        for (Map.Entry<String, Object> entry : materialSectionValues.entrySet()) {
            String materialString = entry.getValue().toString();
            if (Material.getMaterial(materialString) == null) {
                allMaterialsAreValid = false;
                this._plugin.Log(LogLevel.ERROR, "Value for key '" + materialString + "' in config section 'materials' is not a valid material.");
            }
        }
        return allMaterialsAreValid;
    }

    /**
     * A missing optional key logs a warning, not an error, and returns false. The alt messages are
     * appended after the base text, with a space before each one and empty ones skipped. The
     * validator runs only when the key exists.
     */
    private boolean _validateOptionalConfigKey(FileConfiguration config, String key, String[] altMessages, ValidatorInterface validator) {
        boolean hasKey = config.contains(key);
        if (!hasKey) {
            StringBuilder messageBuilder = new StringBuilder("Optional key '" + key + "' could not be found in config.");
            for (String altMessage : altMessages) {
                if (!altMessage.isEmpty()) {
                    messageBuilder.append(" ").append(altMessage);
                }
            }
            this._plugin.Log(LogLevel.WARNING, messageBuilder.toString());
            return false;
        }
        return validator.Validate(this._plugin, config, key);
    }

    /**
     * Rejects non-integers first, then applies the bounds. A lower limit other than 0 also rejects
     * a zero value before the range test. With limits 0 and 10, a value of 11 fails the upper
     * check, while -1 fails the lower one.
     */
    private boolean _validateRequiredIntConfigKey(FileConfiguration config, String key, int lowerLimit, int upperLimit) {
        return this._validateRequiredConfigKey(config, key, (plugin, configuration, k) -> {
            if (!configuration.isInt(k)) {
                plugin.Log(LogLevel.ERROR, "Value for '" + k + "' is not a valid integer");
                return false;
            }
            if (lowerLimit != 0) {
                if (!this._intValueIsSet(configuration, k)) {
                    plugin.Log(LogLevel.ERROR, "Value for '" + k + "' not set or zero");
                    return false;
                }
            }
            int value = configuration.getInt(k);
            if (value > upperLimit) {
                plugin.Log(LogLevel.ERROR, "Value for '" + k + "' is higher then the maximum of " + upperLimit);
                return false;
            }
            if (value < lowerLimit) {
                plugin.Log(LogLevel.ERROR, "Value for '" + k + "' is less then the minimum of " + lowerLimit);
                return false;
            }
            return true;
        });
    }

    /**
     * A missing key is an error and the validator is not called; otherwise the validator's result
     * is returned as is.
     */
    private boolean _validateRequiredConfigKey(FileConfiguration config, String key, ValidatorInterface validator) {
        boolean hasKey = config.contains(key);
        if (!hasKey) {
            this._plugin.Log(LogLevel.ERROR, "Required key '" + key + "' could not be found in config.");
            return false;
        }
        return validator.Validate(this._plugin, config, key);
    }

    /**
     * Fails if the section is absent, or if GeneralFunctions.SymmetricDifference returns any key
     * when the section's keys are compared with the required list. Every key it returns is logged
     * before failing.
     */
    private boolean _validateConfigSection(RequiredConfigSection configSection, boolean deep) {
        ConfigurationSection section = this._CONFIG.getConfigurationSection(configSection.SectionName);
        if (section == null) {
            this._plugin.Log(LogLevel.ERROR, "Could not find configuration section with key '" + configSection.SectionName + "'");
            return false;
        }

        Set<String> keys = section.getKeys(deep);
        Set<String> uncommonKeys = GeneralFunctions.SymmetricDifference(keys, configSection.RequiredKeys);
        if (!uncommonKeys.isEmpty()) {
            for (String uncommonKey : uncommonKeys) {
                this._plugin.Log(LogLevel.ERROR, "Required key '" + uncommonKey + "' could not be found in section '" + configSection.SectionName + "'");
            }
            return false;
        }
        return true;
    }

    /**
     * Checks the key's type with isBoolean rather than reading it through getBoolean, so a wrong
     * type fails instead of turning into false.
     */
    private boolean _validateBoolean(FileConfiguration config, String key) {
        return this._validateRequiredConfigKey(config, key, (plugin, configuration, k) -> {
            if (!configuration.isBoolean(k)) {
                plugin.Log(LogLevel.ERROR, "Value for key '" + k + "' is not valid. Value must be 'true' or 'false'.");
                return false;
            }
            return true;
        });
    }

    /**
     * Treats zero as unset, so a key explicitly set to 0 is indistinguishable from a missing one
     * here.
     */
    private boolean _intValueIsSet(FileConfiguration config, String key) {
        return config.getInt(key) != 0;
    }
}
