// Stand-in host: the in-memory economy of the stand-in Vault plugin, balances by player.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public final class EconomyStandIn implements Economy {
    private final Map<UUID, Double> _BALANCES = new HashMap<>();

    public void SetBalance(OfflinePlayer player, double balance) {
        this._BALANCES.put(player.getUniqueId(), balance);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return this._BALANCES.getOrDefault(player.getUniqueId(), 0.0);
    }

    /**
     * A withdrawal larger than the balance fails and changes nothing.
     */
    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        double balance = this.getBalance(player);
        if (amount < 0 || balance < amount) {
            return new EconomyResponse(0, balance, EconomyResponse.ResponseType.FAILURE, "Insufficient funds");
        }
        this.SetBalance(player, balance - amount);
        return new EconomyResponse(amount, balance - amount, EconomyResponse.ResponseType.SUCCESS, null);
    }
}
