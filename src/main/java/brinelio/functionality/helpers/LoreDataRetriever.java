package brinelio.functionality.helpers;

import brinelio.Main;
import brinelio.data.models.BrinelioCustomizationData;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * This class's purpose is to retrieve data from the LORE of a FB item stack.
 * It provides a set of methods that will retrieve the LORE data necessary for extracting the level,
 * range, duration, owner, and users.
 * You must first create a new LoreDataRetriever object with the item stack to be inspected.
 */

public class LoreDataRetriever {
    // The only instance variable that needs to be set for each instance is the LORE List
    // When created from the item stack instance variable is assigned a value
    private final List<String> _LORE;

    // constructor
    public LoreDataRetriever(ItemStack fbItemStack){
        // With no meta, _LORE stays null and every getter returns its default (0, "0" or an empty
        // array) instead of throwing.
        ItemMeta itemMeta = fbItemStack.getItemMeta();
        if(itemMeta == null){
            _LORE = null;
            return;
        }
        _LORE = itemMeta.getLore();
    }

    /**
     * Returns whether subString is contained in the LORE of the item stack
     * @param subString String to search for in the LORE List
     * @return boolean for whether subString is contained in the LORE List
     */
    public boolean LoreContains(String subString){
        if(_LORE == null) {return false;}
        // This is a whole-line, exact match with colour codes kept, unlike the stripped, partial
        // matches below.
        return _LORE.stream().anyMatch(lore -> lore.equals(subString));
    }
    /**
     * Returns whether the item stack was a correctly crafted FB or not.
     * Returns true if it has at least 3 lore lines with level, range, and duration lore identifier tags
     * @return boolean for whether all required attributes are present in the lore list
     */
    public boolean IsBrinelioLore(){
        if(_LORE == null){return false;}
        // Only lines 0 to 2 are checked. Callers reading the owner (line 3) or users (line 4) need
        // at least five lines.
        if(_LORE.size() < 3){return false;} // Not long enough to contain attribute data

        BrinelioCustomizationData fbData =  Main.GetInstance().CONFIGMANAGER.GetFbCustomizationData();
        // Each identifier is matched with contains after stripping colour codes, so extra text
        // around it is allowed.
        boolean isLevelLoreIdentifierPresent = _getLoreLine(0).contains(_getLoreIdentifier(fbData.LevelLore));
        boolean isRangeLoreIdentifierPresent = _getLoreLine(1).contains(_getLoreIdentifier(fbData.RangeLore));
        boolean isDurationLoreIdentifierPresent = _getLoreLine(2).contains(_getLoreIdentifier(fbData.DurationLore));

        return isLevelLoreIdentifierPresent && isRangeLoreIdentifierPresent && isDurationLoreIdentifierPresent;
    }

    public int GetFBLevel(){
        if(_LORE == null){return 0;}
        // Throws NumberFormatException if the value is not a whole number.
        return Integer.parseInt(_getLoreValue(0));
    }
    public int GetFBRange(){
        if(_LORE == null){return 0;}
        return Integer.parseInt(_getLoreValue(1));
    }
    public String GetFBDuration(){
        if(_LORE == null){return "0";}
        return _getLoreValue(2);
    }
    public String GetFBOwnerName(){
        if(_LORE == null){return "0";}
        return _getLoreValue(3);
    }

    public String[] GetFBUsers(){
        if(_LORE == null){return new String[0];}
        // Takes the text after ": " and splits it on ", ". For example, "users: a, b" gives ["a",
        // "b"].
        return _getLoreLine(4).split(": ")[1].split(", ");
    }

    /**
     * Returns the value of the lore line after the identifier. [level: 1], [range: 1], [duration: -1]
     * @param loreIndex index of the LORE List
     * @return attribute value
     */
    private String _getLoreValue(int loreIndex){
        String loreLine = _getLoreLine(loreIndex);
        // Throws ArrayIndexOutOfBoundsException when the line has no ": ". For example, "range: 5
        // blocks" yields "5".
        String loreValue = loreLine.split(": ")[1];

        if(loreValue.contains(" ")){ // If loreValue has a space, keep only the first word
            loreValue = loreValue.split(" ")[0];
        }

        return loreValue;
    }

    /**
     * Gets the attribute identifying portion of the lore configuration value
     * Ex. For the value "level: 1" the identifier would be "level"
     * @param loreConfigValue level, range, or duration lore configuration value
     * @return attribute identifier String
     */
    private String _getLoreIdentifier(String loreConfigValue){
        // Splits on ":" alone, while values are read after ": ".
        return ChatColor.stripColor(loreConfigValue.split(":")[0]);
    }

    /**
     * Returns the lore line from the lore list at the provided loreIndex
     * @param loreIndex index for the lore list
     * @return lore line String
     */
    private String _getLoreLine(int loreIndex){
        return ChatColor.stripColor(_LORE.get(loreIndex));
    }
}
