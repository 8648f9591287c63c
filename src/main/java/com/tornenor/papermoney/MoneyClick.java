/*
 * Turns a right-clicked paper note back into economy balance. The value is read from the main-hand
 * item's name, multiplied by the stack size and deposited through the Vault economy, and then the
 * hand is cleared. NOTE and CURRENCY are read at click time, so a note matches only while the
 * title, currency and their colors are configured as they were when it was made.
 */
package com.tornenor.papermoney;

import java.util.logging.Level;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class MoneyClick implements Listener {
    private final PaperMoney main;

    public MoneyClick(PaperMoney p) {
        this.main = p;
    }

    /**
     * HIGHEST runs after most other listeners, and ignoreCancelled = false still cashes notes in
     * when another plugin has already cancelled the click.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public void playerInteraction(PlayerInteractEvent e) {
        if (e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            ItemStack item = e.getPlayer().getInventory().getItemInMainHand();

            if (item.hasItemMeta() && item.getItemMeta().hasLore()) {
                if (item.getItemMeta().getLore().contains(PaperMoney.NOTE)) {
                    int money = getMoney(item);
                    if (money > 0) {
                        e.setCancelled(true);

                        // A stack of 3 notes worth 50 each deposits 150 at once.
                        EconomyResponse r = PaperMoney.econ.depositPlayer(e.getPlayer(), money * item.getAmount());

                        if (r.transactionSuccess()) {
                            // The whole stack is cleared only after a successful deposit, so a
                            // failed deposit leaves the notes in hand.
                            e.getPlayer().getInventory().setItemInMainHand(null);
                            e.getPlayer().sendMessage(PaperMoney.TEXT + ChatColor.WHITE + "You cashed in " + ChatColor.YELLOW + item.getAmount() + ChatColor.WHITE + " notes and banked $" + ChatColor.GREEN + money * item.getAmount());
                        } else {
                            e.getPlayer().sendMessage(String.format("An error occured: %s", r.errorMessage));
                        }
                    } else {
                        e.getPlayer().sendMessage(PaperMoney.TEXT + ChatColor.RED + "Error! This seems to be a " + PaperMoney.NOTE + " but has no stored value.");
                    }
                }
            }
        }
    }

    /**
     * With currency display Coins, a 50 note is named Coins 50; stripping colors and splitting on
     * spaces gives 50 at index 1. A name not starting with CURRENCY, color code included, yields
     * 0.
     */
    private int getMoney(ItemStack item) {
        if (!item.getItemMeta().getDisplayName().startsWith(PaperMoney.CURRENCY)) {
            return 0;
        }
        String[] m = ChatColor.stripColor(item.getItemMeta().getDisplayName()).split(" ");
        try {
            return Integer.parseInt(m[1]);
        } catch (NumberFormatException ex) {
            Bukkit.getLogger().log(Level.SEVERE, "Error reading possible Money Note\n{0}", item.getItemMeta().getDisplayName());
            return 0;
        }
    }
}
