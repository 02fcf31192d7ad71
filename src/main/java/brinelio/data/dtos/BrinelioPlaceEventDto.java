/*
 * Plain mutable holder of the placing player, placed block, held item, and the hand holding it.
 */
package brinelio.data.dtos;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class BrinelioPlaceEventDto {
    public Player Player;
    public Block PlacedBlock;
    public ItemStack ItemInHand;
    public EquipmentSlot Hand;
}
