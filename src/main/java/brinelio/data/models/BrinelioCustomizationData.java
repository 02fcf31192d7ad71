package brinelio.data.models;

/**
 * Holds the display name and lore lines for a brinelio item.
 */
public class BrinelioCustomizationData {
    //region Properties
    public String ItemName;
    public String LevelLore;
    public String RangeLore;
    public String DurationLore;
    public String OwnerLore;
    public String UsersLore;
    //endregion
}
