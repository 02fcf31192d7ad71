// Stand-in host: a block of a world, keeping its type and the metadata that plugins set on it.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

final class StandInBlock implements Block {
    private final World _WORLD;
    private final int _X;
    private final int _Y;
    private final int _Z;
    private final Map<String, List<MetadataValue>> _METADATA = new HashMap<>();
    private Material _type;

    StandInBlock(World world, int x, int y, int z, Material type) {
        this._WORLD = world;
        this._X = x;
        this._Y = y;
        this._Z = z;
        this._type = type;
    }

    @Override
    public Material getType() {
        return this._type;
    }

    @Override
    public void setType(Material type) {
        this._type = type;
    }

    @Override
    public World getWorld() {
        return this._WORLD;
    }

    @Override
    public Location getLocation() {
        return new Location(this._WORLD, this._X, this._Y, this._Z);
    }

    @Override
    public BlockState getState() {
        // Only plain SHULKER_BOX gets a ShulkerBox state; Bukkit also gives one to the coloured
        // shulker boxes, and gives chests and other tile blocks their own state types.
        return this._type == Material.SHULKER_BOX ? new ShulkerBox() {
        } : new BlockState() {
        };
    }

    /**
     * A block drops one item of its own material; air drops nothing.
     */
    @Override
    public Collection<ItemStack> getDrops(ItemStack tool, Entity entity) {
        // Tool and entity are ignored; Bukkit's drops depend on the tool and the block's loot
        // table.
        List<ItemStack> drops = new ArrayList<>();
        if (this._type != Material.AIR) {
            drops.add(new ItemStack(this._type));
        }
        return drops;
    }

    /**
     * A plugin's new value for a key replaces its old one; other plugins' values stay.
     */
    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        List<MetadataValue> values = this._METADATA.computeIfAbsent(metadataKey, key -> new ArrayList<>());
        values.removeIf(value -> value.getOwningPlugin() == newMetadataValue.getOwningPlugin());
        values.add(newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        return new ArrayList<>(this._METADATA.getOrDefault(metadataKey, new ArrayList<>()));
    }
}
