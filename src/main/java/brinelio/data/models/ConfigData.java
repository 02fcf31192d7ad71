/*
 * Mutable holder of settings taken from configuration. It carries the message, interface-title and
 * interface-item text maps, and materials keyed by MaterialKey. It also holds per-level integer
 * lists, banned worlds, ownership-transfer and add-permission flags, and numeric limits. Purchase
 * unit and material, current and latest version strings, and the plugin's running State complete
 * it.
 */
package brinelio.data.models;

import brinelio.data.enums.MaterialKey;
import brinelio.data.enums.PurchaseUnit;
import brinelio.data.enums.State;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;

public class ConfigData {
    public Map<String, String> Messages;
    public Map<String, String> GuiNames;
    public Map<String, String> GuiItemNames;
    public Map<MaterialKey, Material> Materials;
    public Map<String, List<Integer>> FbLevelValues;
    public List<World> BannedWorlds;

    public boolean TransferOwnershipAllowed;
    public boolean TransferOwnershipOnDrop;
    public boolean AddPermissionRequired;
    public int DropPercentageOnExplosion;
    public int NoFallDamageRange;
    public int MaxBrinelioUsers;
    public int LevelsToSell;
    public String CurrentVersion;
    public String LatestVersion;
    public PurchaseUnit PurchaseUnit;
    public Material PurchaseUnitMaterial;
    public BrinelioCustomizationData BrinelioCustomizationData;
    public State State;
}
