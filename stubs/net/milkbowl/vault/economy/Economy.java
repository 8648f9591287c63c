// Stand-in for Vault's Economy, with an in-memory economy plugin behind it: balances by player name, starting at 0.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Vault's Economy is an interface, not a class.
 */
public class Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    public EconomyResponse withdrawPlayer(Player player, double amount) {
        if (getBalance(player) < amount) {
            return new EconomyResponse("Insufficient funds");
        }
        balances.put(player.getName(), getBalance(player) - amount);
        return new EconomyResponse(null);
    }

    public EconomyResponse depositPlayer(Player player, double amount) {
        balances.put(player.getName(), getBalance(player) + amount);
        return new EconomyResponse(null);
    }
}
