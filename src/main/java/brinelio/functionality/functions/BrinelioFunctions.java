/*
 * Static helpers that link brinelio blocks, brinelio items and the shop layout. Block state is
 * written as Bukkit metadata under "fb…" keys owned by the plugin instance. Items carry the same
 * values as lore lines built from configured templates. Every item-building overload ends in the
 * five-argument GetBrinelioItemStack, which names the configured material and attaches the lore.
 * Lookups and configuration go through the singleton Main and its FLYBLOCKMANAGER and
 * CONFIGMANAGER; the class itself holds no state.
 */
package brinelio.functionality.functions;

import brinelio.Main;
import brinelio.custom_implementations.DistanceComparator;
import brinelio.data.dtos.BrinelioMetaDataDto;
import brinelio.data.enums.BrinelioRoleFilter;
import brinelio.data.enums.LogLevel;
import brinelio.data.enums.MaterialKey;
import brinelio.data.models.Brinelio;
import brinelio.data.models.BrinelioCustomizationData;
import brinelio.functionality.helpers.LoreDataRetriever;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.jetbrains.annotations.NotNull;

public class BrinelioFunctions
{
    /**
     * Returns null when no active brinelio matches the filter in the player's world. Otherwise it
     * returns the entry that DistanceComparator ranks lowest among the player-to-brinelio
     * distances.
     */
    public static Brinelio GetClosestBrinelio(Player player, BrinelioRoleFilter filter)
    {
        List<Brinelio> activeFlyblocks = Main.GetInstance().FLYBLOCKMANAGER.GetActiveFlyblocks(player, filter, player.getWorld());

        // Collections.min throws NoSuchElementException on an empty collection, so this early
        // return is what keeps the method from failing when nothing matches.
        if(activeFlyblocks.size() == 0)
            return null;

        Location playerLocation = player.getLocation();

        HashMap<Brinelio, Double> fbDistances = new HashMap<>();

        // Each distance is computed once here, so the comparator compares stored doubles.
        // Location.distance is three-dimensional and includes height.
        activeFlyblocks.forEach(f -> fbDistances.put(f, playerLocation.distance(f.GetLocation())));

        return Collections.min(fbDistances.entrySet(), new DistanceComparator()).getKey();
    }

    /**
     * Asks the manager whether this block is an active brinelio, unlike
     * BlockAtLocationIsBrinelioMaterial, which checks only the material. Every call writes a debug
     * line.
     */
    public static boolean IsBrinelio(@NotNull Block block)
    {
        Main main = Main.GetInstance();
        boolean isBrinelio = main.FLYBLOCKMANAGER.IsActiveBrinelio(block);
        main.Log(LogLevel.DEBUG, "Is brinelio: " + isBrinelio);
        return isBrinelio;
    }

    /**
     * Only the lore is inspected through LoreDataRetriever; the material is not checked.
     */
    public static boolean IsBrinelioItem(ItemStack item)
    {
        LoreDataRetriever loreDataRetriever = new LoreDataRetriever(item);
        return loreDataRetriever.IsBrinelioLore();
    }

    /***
     * Gets the inventory slot indexes at which the flyblocks are shown in the shop.
     * @param numberOfFlyblocks The number of flyblocks to show
     * @return The slot indexes
     */
    public static int[] GetBrinelioShopIndexes(int numberOfFlyblocks)
    {
        // Slot 13 is the middle of the second row of a nine-wide inventory (9 + 4). The switch
        // below keeps this value for one flyblock and for zero or negative counts.
        int[] fbShopIndexes = { 13  };

        if(numberOfFlyblocks > 7)
        {
            // Slots come in rows of seven, plus an empty top and bottom row. For example, 10
            // flyblocks gives ceil(10 / 7) + 2 = 4 rows, of which rows 1 and 2 are filled.
            int rowsNeeded = (int) (Math.ceil(numberOfFlyblocks / 7f) + 2);
            int indexesNeeded = numberOfFlyblocks;
            int indexesObtained = 0;

            ArrayList<Integer> shopIndexes = new ArrayList<>();

            for(int i = 0; i < rowsNeeded; i++)
            {
                if(i == 0 || i == rowsNeeded - 1)
                    continue;

                int firstIndexOfRow = (i * 9);

                // Starting at column 1 and taking seven slots leaves columns 0 and 8 empty. Row 1
                // gives slots 10 to 16, and row 2 gives 19 to 25.
                int startIndexForRow = firstIndexOfRow + 1;

                for(int j = (startIndexForRow); j < (startIndexForRow + 7); j++)
                {
                    // With 10 flyblocks this returns slots 10 to 16 and 19 to 21 as soon as the
                    // tenth slot has been added.
                    if(indexesObtained == indexesNeeded)
                    {
                        return shopIndexes.stream().mapToInt(in -> in).toArray();
                    }

                    shopIndexes.add(j);

                    indexesObtained++;
                }

            }

            // This is reached when the last content row fills exactly. For example, 14 flyblocks
            // fill rows 1 and 2 and the loop ends without the early return.
            return shopIndexes.stream().mapToInt(i -> i).toArray();
        }

        // Counts 2 to 7 use hand-picked slots within row 1 (slots 9 to 17), arranged around the
        // centre slot 13.
        switch (numberOfFlyblocks)
        {
            case 2:
                fbShopIndexes = new int[] { 12, 14 };
                break;
            case 3:
                fbShopIndexes = new int[] { 11, 13, 15 };
                break;
            case 4:
                fbShopIndexes = new int[] { 10, 12, 14, 16 };
                break;
            case 5:
                fbShopIndexes = new int[] { 11, 12, 13, 14, 15 };
                break;
            case 6:
                fbShopIndexes = new int[] { 10, 11, 12, 14, 15, 16 };
                break;
            case 7:
                fbShopIndexes = new int[] { 10, 11, 12, 13, 14, 15, 16 };
                break;
            case 1:
            default:
                break;
        }

        return fbShopIndexes;
    }

    /**
     * A duration of -1 marks an infinite brinelio. Users are stored as one string joined with ",
     * ", and an empty array stores an empty string.
     */
    public static Block SetBrinelioMetaData(Block block, String ownerName, String ownerUUID, int durationLeft, int brinelioLevel, int range, String[] users)
    {
        // Only exactly -1 counts as infinite; other negative durations are stored as finite.
        boolean isInfinite = durationLeft == -1;
        Main main = Main.GetInstance();

        block.setMetadata("fbOwner", new FixedMetadataValue(main, ownerName));
        block.setMetadata("fbOwnerUUID", new FixedMetadataValue(main, ownerUUID));
        block.setMetadata("fbDurationLeft", new FixedMetadataValue(main, durationLeft));
        block.setMetadata("fbLevel", new FixedMetadataValue(main, brinelioLevel));
        block.setMetadata("fbRange", new FixedMetadataValue(main, range));
        block.setMetadata("fbIsInfinite", new FixedMetadataValue(main, isInfinite));

        String userString = String.join(", ", users);
        block.setMetadata("fbUsers", new FixedMetadataValue(main, userString));

        return block;
    }

    /**
     * The dto overload writes the same keys, but it takes IsInfinite from the dto as it stands
     * instead of deriving it from DurationLeft.
     */
    public static Block SetBrinelioMetaData(BrinelioMetaDataDto dto)
    {
        Main main = Main.GetInstance();

        dto.Block.setMetadata("fbOwner", new FixedMetadataValue(main, dto.OwnerName));
        dto.Block.setMetadata("fbOwnerUUID", new FixedMetadataValue(main, dto.OwnerUUID));
        dto.Block.setMetadata("fbDurationLeft", new FixedMetadataValue(main, dto.DurationLeft));
        dto.Block.setMetadata("fbLevel", new FixedMetadataValue(main, dto.Level));
        dto.Block.setMetadata("fbRange", new FixedMetadataValue(main, dto.Range));
        dto.Block.setMetadata("fbIsInfinite", new FixedMetadataValue(main, dto.IsInfinite));

        String userString = String.join(", ", dto.Users);
        dto.Block.setMetadata("fbUsers", new FixedMetadataValue(main, userString));

        return dto.Block;
    }

    /**
     * An infinite brinelio shows "∞" as its duration. Otherwise the remaining duration is read
     * from the block's metadata.
     */
    public static ItemStack GetBrinelioItemStack(Brinelio fb)
    {
        String durationLeft = "";

        if(fb.IsInfinite())
        {
            durationLeft = "∞";
        }
        else
        {
            durationLeft = Integer.toString(fb.GetDurationLeftFromMeta());
        }

        return GetBrinelioItemStack(fb.GetLevel(), fb.GetRange(), durationLeft, fb.GetOwnerName(), fb.GetUsers());
    }

    public static ItemStack GetBrinelioItemStack(int level, int range, String duration, String ownerName)
    {
        // The empty users array is passed on to the five-argument overload, where
        // AddNoUsersIfNeeded decides what it becomes.
        return GetBrinelioItemStack(level, range, duration, ownerName, new String[] { } );
    }

    public static ItemStack GetBrinelioItemStack(int brinelioLevel, String playerName)
    {
        Main main = Main.GetInstance();
        Map<String, List<Integer>> levelValues = main.CONFIGMANAGER.GetLevelValues();
        List<Integer> ranges = levelValues.get("ranges");
        List<Integer> durations = levelValues.get("durations");

        // Levels are 1-based, so level 1 reads index 0. A level of 0, or one above the configured
        // list length, throws IndexOutOfBoundsException.
        Integer brinelioRange = ranges.get(brinelioLevel - 1);
        Integer brinelioDuration = durations.get(brinelioLevel - 1);
        String duration = "";

        // A configured duration of -1 means infinite, the same convention SetBrinelioMetaData
        // uses.
        if(brinelioDuration == -1)
        {
            duration = "∞";
        }
        else
        {
            duration = Integer.toString(brinelioDuration);
        }

        return GetBrinelioItemStack(brinelioLevel, brinelioRange, duration, playerName);
    }

    public static ItemStack GetBrinelioItemStack(int level, int range, String duration, String ownerName, String[] users)
    {
        Main main = Main.GetInstance();
        ItemStack brinelioItemStack = GeneralFunctions.GetNamedItemStack(main.CONFIGMANAGER.GetMaterial(MaterialKey.BRINELIO), main.CONFIGMANAGER.GetBrinelioName());
        // The users are replaced before the lore is built, so the lore shows whatever
        // AddNoUsersIfNeeded returns.
        users = main.AddNoUsersIfNeeded(users);

        String[] lore = _createBrinelioLore(level, range, duration, ownerName, users);
        return GeneralFunctions.AddLoreToItemStack(brinelioItemStack, lore);
    }

    private static String[] _createBrinelioLore(int level, int range, String duration, String ownerName, String[] users)
    {
        // Users are joined with ", ", the same format SetBrinelioMetaData stores.
        String userStr = String.join(", ", users);
        BrinelioCustomizationData data = Main.GetInstance().CONFIGMANAGER.GetFbCustomizationData();

        // The lore has a fixed order: level, range, duration, owner, users. String.replace
        // substitutes every literal occurrence of each placeholder in its template.
        return new String[] {
                data.LevelLore.replace("%level%", Integer.toString(level))
                , data.RangeLore.replace("%range%", Integer.toString(range))
                , data.DurationLore.replace("%duration%", duration)
                , data.OwnerLore.replace("%owner%", ownerName)
                , data.UsersLore.replace("%users%", userStr)
        };
    }

    /**
     * Checks the material only, not whether the block is an active brinelio.
     */
    public static boolean BlockAtLocationIsBrinelioMaterial(Location location)
    {
        return location.getBlock().getType().equals(Main.GetInstance().CONFIGMANAGER.GetMaterial(MaterialKey.BRINELIO));
    }
}
