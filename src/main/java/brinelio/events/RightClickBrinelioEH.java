package brinelio.events;

import brinelio.Main;
import brinelio.data.models.Brinelio;
import brinelio.functionality.functions.BrinelioFunctions;
import brinelio.functionality.helpers.MessageSender;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;

public final class RightClickBrinelioEH implements Listener {
    private final Main _PLUGIN;

    public RightClickBrinelioEH(Main pl) {
        this._PLUGIN = pl;
    }

    @EventHandler
    public void OnBrinelioRightClick(PlayerInteractEvent e) {
        // region (1) This event will trigger twice, once for each hand + initial checks
        // this section ensures we only process one of the two events.
        EquipmentSlot equipmentSlot = e.getHand();
        if (equipmentSlot == null) return;
        if (equipmentSlot.equals(EquipmentSlot.OFF_HAND)) return;
        if (!e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;
        // endregion

        Block clickedBlock = e.getClickedBlock();
        if (!BrinelioFunctions.IsBrinelio(clickedBlock)) return;

        // region (2) Make sure the player can't put anything in the brinelio inventory
        e.setCancelled(true);
        // endregion

        // region (3) Load appropriate brinelio / return as needed
        Brinelio clickedBrinelio = this._PLUGIN.FLYBLOCKMANAGER.GetActiveBrinelio(clickedBlock.getLocation());

        // the brinelio is not in the brinelio list
        if (clickedBrinelio == null) return;

        // the player is not the owner or a user of the clicked brinelio
        Player player = e.getPlayer();
        String userName = player.getName();
        if (!clickedBrinelio.IsOwner(userName) && !clickedBrinelio.IsUser(userName) && !e.getPlayer().isOp()) {
            MessageSender.SendMustBeOwner(player);
            return;
        }

        this._PLUGIN.INTERFACE_CREATOR.SetLastClickedBrinelio(player, clickedBrinelio);
        // endregion

        // region (4) Open the Interface
        Inventory gui = this._PLUGIN.INTERFACE_CREATOR.CreateBrinelioRightClickGUI(player);
        e.getPlayer().openInventory(gui);
        // endregion
    }
}
