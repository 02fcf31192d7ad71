package brinelio.functionality.functions;

import brinelio.Main;
import brinelio.data.enums.LogLevel;
import brinelio.data.enums.MaterialKey;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.ShulkerBox;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.MetadataValue;

public class GeneralFunctions
{
    public static boolean IsInSameWorld(Location l1, Location l2)
    {
        return IsInSameWorld(l1.getWorld(), l2.getWorld());
    }

    /**
     * Returns false if either world is null, including when both are.
     */
    public static boolean IsInSameWorld(World w1, World w2)
    {
        if(w1 == null || w2 == null)
            return false;

        return w1.equals(w2);
    }

    /**
     * A square, inclusive check on block X and Z; Y is ignored. With range 5 around x = 10, x
     * values 5 to 15 pass, a span 11 blocks wide.
     */
    public static boolean IsInXZRange(Location locOne, Location locTwo, int range)
    {
        int locOneX = locOne.getBlockX();
        int locOneZ = locOne.getBlockZ();
        int locTwoX = locTwo.getBlockX();
        int locTwoZ = locTwo.getBlockZ();
        int xMax = locOneX + range;
        int xMin = locOneX - range;
        int zMax = locOneZ + range;
        int zMin = locOneZ - range;
        boolean isInRange = locTwoX <= xMax && locTwoX >= xMin && locTwoZ >= zMin && locTwoZ <= zMax;
        return isInRange;
    }

    /***
     *
     * @param chancePercentage
     * @return True or false depending on random value
     */
    public static boolean CalculateChance(int chancePercentage)
    {
        //The upper bound is exclusive, so the roll is one of the 100 values 0 to 99.
        return ThreadLocalRandom.current().nextInt(0, 100) < chancePercentage;
    }

    public static boolean IsShulkerBox(Block block)
    {
        return block.getState() instanceof ShulkerBox;
    }

    /**
     * Changes and returns the same item instance. An item without meta, such as air, comes back
     * unnamed.
     */
    public static ItemStack GetNamedItemStack(ItemStack item, String name)
    {
        ItemMeta meta = item.getItemMeta();

        if(meta == null)
        {
            Main.GetInstance().Log(LogLevel.DEBUG,"No item name added since meta is null");
            return item;
        }

        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack GetNamedItemStack(Material itemMaterial, String name)
    {
        ItemStack itemStack = new ItemStack(itemMaterial);
        return GetNamedItemStack(itemStack, name);
    }

    /**
     * Replaces any existing lore instead of appending to it. An item without meta is returned
     * unchanged.
     */
    public static ItemStack AddLoreToItemStack(ItemStack item, String[] lore)
    {
        ItemMeta meta = item.getItemMeta();

        if(meta == null)
        {
            Main.GetInstance().Log(LogLevel.DEBUG,"No item lore added since meta is null");
            return item;
        }

        meta.setLore(Arrays.stream(lore).toList());
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Builds a new array. Only the first element equal to the argument is removed, and an absent
     * element leaves the contents as they were.
     */
    public static String[] RemoveElementFromArray(String[] array, String element)
    {
        ArrayList<String> asArrayList = new ArrayList<>(Arrays.asList(array));
        asArrayList.remove(element);
        return asArrayList.toArray(new String[asArrayList.size()]);
    }

    public static String[] AddElementToArray(String[] array, String element)
    {
        ArrayList<String> asArrayList = new ArrayList<>(Arrays.asList(array));
        asArrayList.add(element);
        return asArrayList.toArray(new String[asArrayList.size()]);
    }

    /**
     * Returns null when loading throws, after logging the file name.
     */
    public static FileConfiguration GetFileConfiguration(File file)
    {
        YamlConfiguration configuration = null;

        try
        {
            configuration = YamlConfiguration.loadConfiguration(file);
        }
        catch (Exception e)
        {
            Main.GetInstance().Log(LogLevel.ERROR,"Error getting file configuration from file " + file.getName());
        }

        return configuration;
    }

    public static boolean FileConfigurationIsEmpty(FileConfiguration config)
    {
        // Counts keys at every depth, so a file holding even one empty section is not empty.
        return config.getKeys(true).size() == 0;
    }

    /***
     * Computes the symmetric difference between two sets, meaning the union minus the intersection of the sets.
     * @param firstSet The first set
     * @param secondSet The second set
     * @return A set containing the union of the two sets, but not the intersecting elements.
     */
    public static Set<String> SymmetricDifference(Set<String> firstSet, Set<String> secondSet) {
        Set<String> result = new HashSet<String>(firstSet);

        for(String element: secondSet) {

            // add returns false when the element is already present, meaning it is in both sets,
            // so it is removed. {a, b} and {b, c} give {a, c}. Neither input set is changed.
            if(!result.add(element)) {
                result.remove(element);
            }
        }

        return result;
    }

    /***
     * Tries to load the config.yml
     * If the config is empty, the default config is saved and loaded in its place.
     * @return The config that has been found, or the default config if it was empty.
     */
    public static FileConfiguration LoadConfig()
    {
        String configName = "config.yml";
        // GetFile creates an empty file when none exists, so a first start also takes the empty
        // branch below.
        FileConfiguration config = LoadConfigFromFile(configName);//implicitly creates config

        if(FileConfigurationIsEmpty(config))
        { // If config is empty for some reason, the default will be loaded.
            Main main = Main.GetInstance();
            main.Log(LogLevel.WARNING, "Config is empty, saving default values and loading these.");
            // The true flag overwrites the existing file with the bundled default.
            main.saveResource(configName, true);
            config = LoadConfigFromFile(configName); // After saving resource, load config again.
        }

        return config;

    }

    private static FileConfiguration LoadConfigFromFile(String fileName)
    {
        return GeneralFunctions.GetFileConfiguration(GetFile(fileName));
    }

    public static File GetFile(String fileName)
    {
        Main main = Main.GetInstance();
        File file = new File(GetDataFolder(),fileName);

        if(!file.exists())
        {
            main.Log(LogLevel.WARNING, "Could not find " + fileName + " file, creating one now.");

            try
            {
                // If creation fails, the warning is logged and the File is still returned even
                // though it does not exist.
                file.createNewFile();
            }
            catch (IOException e)
            {
                main.Log(LogLevel.WARNING, "Could not create " + fileName + " file!");
            }
        }

        return file;
    }

    /***
     *
     * @return The data folder of the plugin, created if it does not exist.
     */
    public static File GetDataFolder()
    {
        File dataFolder = Main.GetInstance().getDataFolder();

        // mkdir creates only the final directory, and its result is not checked.
        if(!dataFolder.exists())
            dataFolder.mkdir();

        return dataFolder;
    }

    /**
     * Save failures are logged, not rethrown, so callers cannot tell whether the write succeeded.
     */
    public static void SaveFileConfiguration(FileConfiguration fileConf, File file)
    {
        try
        {
            fileConf.save(file);
        }
        catch (IOException e)
        {
            Main.GetInstance().Log(LogLevel.ERROR, "Could not save " + file.getName() + " file!");
        }
    }

    /**
     * For some reason, the metadata list can contain multiple metadata objects
     * To filter this, and get the actual one, we do so by specifying the plugin identifier
     * @param metaDataValues The metadata values to search
     * @param pluginIdentifier The lower case identifier of the owning plugin
     * @return The matching metadata value, or null if none matches
     */
    public static MetadataValue GetMetaDataEntry(List<MetadataValue> metaDataValues, String pluginIdentifier)
    {
        for(MetadataValue metaDataValue : metaDataValues)
        {
            // Kept when the owning plugin cannot be read, so that entry is compared under this
            // text.
            String owningPluginName = "Not found";

            try
            {
                owningPluginName = Objects.requireNonNull(metaDataValue.getOwningPlugin()).toString();
            }
            catch (Exception e)
            {
                Main.GetInstance().Log(LogLevel.ERROR, "Error occurred getting owning plugin, please contact developer.");
            }

            // Only the plugin side is lower-cased, so the identifier must already be lower case to
            // match. Matching is by substring, and the first hit wins.
            if(owningPluginName.toLowerCase().contains(pluginIdentifier))
            {
                return metaDataValue;
            }
        }

        return null;
    }

    public static boolean IsPlayerOnlineByName(String username)
    {
        return GetOnlinePlayer(username) != null;
    }

    /**
     * Colour codes are stripped first, so coloured names still resolve. Returns null when no
     * online player has that name.
     */
    public static Player GetOnlinePlayer(String username)
    {
        return Bukkit.getPlayerExact(ChatColor.stripColor(username));
    }

    /***
     * Checks if anything can be added to the players inventory.
     * Calculates stacks in inventory.
     * If it does not have space, will return false.
     * Prioritizes filling up stackables with identical item and lore & name
     * @param inventory The player inventory
     * @param item The item
     * @param amount The amount
     * @return True if the amount fits in the inventory
     */
    public static boolean CanItemsBeAdded(PlayerInventory inventory, ItemStack item, int amount)
    {
        int availableSlotsInExistingStacks = GetAvailableSpaceInExistingStacks(inventory, item);


        if(availableSlotsInExistingStacks >= amount)
        { // If existing stacks of the specified item has room for the customers purchase
            return true;
        }

        // If we get here, existing stacks was not enough.
        int emptySlots = GetAvailableSpace(inventory);
        // Empty slots are valued at the brinelio material's stack size, not the given item's, so
        // the estimate fits brinelio items.
        int maxStackSize = Main.GetInstance().CONFIGMANAGER.GetMaterial(MaterialKey.BRINELIO).getMaxStackSize();
        // Example: 10 spare places in matching stacks, 2 empty slots and a stack size of 64 give
        // 10 + 128 = 138.
        int availableSpace = availableSlotsInExistingStacks + (maxStackSize * (emptySlots));

        return availableSpace >= amount;
    }

    /**
     * Counts free slots among the 36 main slots by taking armour and off-hand entries out of the
     * full contents.
     */
    public static int GetAvailableSpace(PlayerInventory inventory)
    {
        ArrayList<ItemStack> armorContent = new ArrayList<>(Arrays.stream(inventory.getArmorContents()).toList());
        ItemStack offHandContent = inventory.getItemInOffHand();

        // Take each armour piece out of the inventory contents once.
        ArrayList<ItemStack> inventoryContent = new ArrayList<>(Arrays.asList(inventory.getContents()));
        armorContent.forEach(inventoryContent::remove);

        if(offHandContent.getType() != Material.AIR)
        {
            inventoryContent.remove(offHandContent);
        }

        int filledSlots = 0;

        for(ItemStack item : inventoryContent)
        {
            if(item == null || item.getType() == Material.AIR)
                continue;

            ++filledSlots;
        }

        // 36 covers the hotbar and the main storage.
        return 36 - filledSlots;
    }

    /***
     * Finds the remaining space in slots that contain the exact same item as the one specified.
     * @param inventory The inventory
     * @param item The item
     * @return The number of items that still fit in the existing stacks
     */
    public static int GetAvailableSpaceInExistingStacks(Inventory inventory, ItemStack item)
    {
        // all matches by material only; name and lore are compared below.
        HashMap<Integer, ? extends ItemStack> slotsThatContainItemStack = inventory.all(item.getType());
        int availableSlotsForItem = 0;

        for(Map.Entry<Integer, ? extends ItemStack> entry : slotsThatContainItemStack.entrySet())
        {
            ItemStack itemStack = entry.getValue();

            if(!LoreAndNameAreEqual(item, itemStack))
                continue;

            int maxStackSize = itemStack.getMaxStackSize();

            // A full stack, or an item whose max stack size is one, adds nothing. A stack of 40
            // out of 64 adds 24.
            if(itemStack.getAmount() < maxStackSize)
            { // If stack size is limited to one, doesn't give any space. Else it does.
                availableSlotsForItem += (maxStackSize - itemStack.getAmount());
            }
        }

        return availableSlotsForItem;
    }

    /**
     * Only lore and display name are compared; amount, enchantments and other meta are ignored.
     */
    public static boolean LoreAndNameAreEqual(ItemStack item1, ItemStack item2)
    {
        List<String> lore1 = item1.getItemMeta().getLore();
        List<String> lore2 = item2.getItemMeta().getLore();
        String name1 = item1.getItemMeta().getDisplayName();
        String name2 = item2.getItemMeta().getDisplayName();

        // Items without lore or name return null here.
        boolean loreMatches = Objects.equals(lore1, lore2);
        boolean nameMatches = Objects.equals(name1, name2);

        return loreMatches && nameMatches;
    }

    public static boolean ContainsRequiredKeys(ConfigurationSection configSection, Set<String> requiredKeys)
    {
        // Only top-level keys are checked. Extra keys are allowed, and an empty required set
        // always passes.
        Set<String> keys = configSection.getKeys(false);

        return keys.containsAll(requiredKeys);
    }
}
