package brinelio.functionality.helpers;

import brinelio.Main;
import brinelio.data.enums.PurchaseUnit;
import brinelio.functionality.functions.BrinelioFunctions;
import brinelio.functionality.functions.GeneralFunctions;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Buys a brinelio with either money or items, whichever the config sets as the purchase unit.
 */
public class TransactionHandler {

    /**
     * Only a successful purchase sends the bought message; each failure path sends its own message
     * before returning false.
     */
    public static void BuyBrinelio(Player player, int fbLevel) {
        // Get the brinelio price
        int fbPrice = _getBrinelioPrice(player, fbLevel);

        // Get the purchase unit
        Main plugin = Main.GetInstance();
        PurchaseUnit purchaseUnit = plugin.CONFIGMANAGER.GetPurchaseUnit();

        boolean transactionSuccess = false;
        if (purchaseUnit.equals(PurchaseUnit.MONEY)) {
            transactionSuccess = _buyBrinelioWithMoney(player, fbPrice, fbLevel);
        }
        else {
            transactionSuccess = _buyBrinelioWithItems(player, fbPrice, fbLevel);
        }

        if (transactionSuccess) {
            MessageSender.SendBrinelioBought(player, fbLevel);
        }
    }

    // returns 0 for players that don't have to pay, otherwise the configured price of the level
    private static int _getBrinelioPrice(Player player, int brinelioLevel) {
        // Players with the no-pay permission get a price of 0.
        if (Main.GetInstance().PERMISSIONCHECKER.HasNoPayPermission(player)) {
            return 0;
        }
        // Levels are one-based while the price list is zero-based, so level 1 reads prices[0].
        return Main.GetInstance().CONFIGMANAGER.GetLevelValues().get("prices").get(brinelioLevel-1);
    }

    private static boolean _playerHasEnoughMoneyBalance(Player player, int neededBalance) {
        return Main.GetInstance().econ.getBalance(player) >= neededBalance;
    }

    private static boolean _playerHasEnoughItemBalance(Player player, int neededBalance, Material neededItemMaterial) {
        // Sums every stack of the material across all slots, so 40 and 30 in two slots count as 70
        // against a price of 64.
        return Arrays.stream(player.getInventory().getContents())
                .filter(Objects::nonNull)
                .filter(i -> i.getType().equals(neededItemMaterial))
                .mapToInt(ItemStack::getAmount)
                .sum() >= neededBalance;
    }

    private static void _withdrawMoney(Player player, int fbPrice) {
        Main.GetInstance().econ.withdrawPlayer(player, fbPrice);
    }

    private static boolean _canBeRemovedFromOffHand(ItemStack offHandContent, int amount, Material purchaseUnitMaterial) {
        Material offHandType = offHandContent.getType();
        // The off-hand stack alone must be the purchase material and hold the whole price.
        return !offHandType.equals(Material.AIR) && offHandType.equals(purchaseUnitMaterial) && offHandContent.getAmount() >= amount;
    }

    private static boolean _tryRemoveFromOffHand(PlayerInventory playerInv, int fbPrice, Material purchaseUnitMaterial) {
        ItemStack offHandContent = playerInv.getItemInOffHand();
        if (_canBeRemovedFromOffHand(offHandContent, fbPrice, purchaseUnitMaterial)) {
            // With 10 in the off hand and a price of 6, 4 are left there.
            offHandContent.setAmount(offHandContent.getAmount() - fbPrice);
            playerInv.setItemInOffHand(offHandContent);
            return true;
        }

        return false;
    }

    private static boolean _withdrawItems(Player player, int fbPrice, Material purchaseUnitMaterial)
    {
        PlayerInventory playerInv = player.getInventory();
        // removeItem returns what it could not take, so an empty map means the full price was
        // removed.
        HashMap<Integer, ItemStack> notRemovedItems = player.getInventory().removeItem(new ItemStack(purchaseUnitMaterial, fbPrice));
        if (!notRemovedItems.isEmpty()) {
            // The off hand is checked against what removeItem left over, the only stack in the map.
            boolean offHandRemovalSuccessful = _tryRemoveFromOffHand(playerInv, notRemovedItems.get(0).getAmount(), purchaseUnitMaterial);
            if (offHandRemovalSuccessful)
                 return true;

            // refund
            MessageSender.SendBuyBrinelioError(player);
            // Gives back whatever part of the price removeItem did take.
            _refundItemsIfNeeded(player, fbPrice, purchaseUnitMaterial, notRemovedItems.values());
            return false;
        }

        return true;
    }

    /**
     * Only the first leftover stack of the purchase material is handled. The player gets back the
     * price minus the leftover amount: with a price of 10 and 4 not removed, 6 are returned. The
     * passed stack is itself resized and handed back.
     */
    public static void _refundItemsIfNeeded(Player player, int fbPrice, Material purchaseUnitMaterial, Collection<ItemStack> notRemovedItems) {
        boolean isRefunded = false;

        for (ItemStack itemstack : notRemovedItems) {
            // we found the item that is from the purchase unit
            // give the player only the difference between the
            // price and the amount taken from inventory

            if (!itemstack.getType().equals(purchaseUnitMaterial)) {
                continue;
            }

            if (isRefunded) {
                break;
            }

            int notRemovedAmount = itemstack.getAmount();
            int difference = fbPrice - notRemovedAmount;

            // A difference of 0 means nothing was taken, so there is nothing to return.
            if (difference == 0) // == 0, never mind
                continue;

            itemstack.setAmount(difference);
            player.getInventory().addItem(itemstack); // give back if needed

            isRefunded = true;
        }
    }

    private static boolean _buyBrinelioWithMoney(Player player, int fbPrice, int fbLevel) {
        // check if balance is still enough, then subtract
        if (!_playerHasEnoughMoneyBalance(player, fbPrice)) {
            MessageSender.SendNotEnoughMoney(player, fbLevel);
            return false;
        }

        ItemStack fb = BrinelioFunctions.GetBrinelioItemStack(fbLevel, player.getName());

        // Space is checked before money is withdrawn, so a full inventory costs nothing.
        if (!GeneralFunctions.CanItemsBeAdded(player.getInventory(), fb, 1)) {
            MessageSender.SendNotEnoughSpace(player);
            return false;
        }

        _withdrawMoney(player, fbPrice);

        // give items to player (if there are free slots available)
        player.getInventory().addItem(fb);

        return true;
    }

    private static boolean _buyBrinelioWithItems(Player player, int fbPrice, int fbLevel)
    {
        Material purchaseUnitMaterial = Main.GetInstance().CONFIGMANAGER.GetPurchaseUnitMaterial();
        if (!_playerHasEnoughItemBalance(player, fbPrice, purchaseUnitMaterial)) {
            MessageSender.SendNotEnoughItems(player, fbLevel);
            return false;
        }

        ItemStack fb = BrinelioFunctions.GetBrinelioItemStack(fbLevel, player.getName());

        // As with money, space is checked before any items are removed.
        if (!GeneralFunctions.CanItemsBeAdded(player.getInventory(), fb, 1)) {
            MessageSender.SendNotEnoughSpace(player);
            return false;
        }

        // The brinelio is only handed out once the full price has been withdrawn.
        if (_withdrawItems(player, fbPrice, purchaseUnitMaterial)) {
            // give items to player (if there are free slots available)
            player.getInventory().addItem(fb);
            return true;
        }

        return false;
    }
}
