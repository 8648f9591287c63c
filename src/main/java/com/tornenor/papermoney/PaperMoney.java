/*
 * Plugin entry point: it links to the Vault economy, loads note settings, and registers the money
 * command and the note-cashing listener. A note is a single paper item whose display name is
 * CURRENCY followed by the amount and whose only lore line is NOTE. The static CURRENCY, NOTE and
 * econ fields are shared with Commands and MoneyClick. onEnable sets econ and runs loadConfig
 * before registering anything, so no handler sees them unset; if the economy cannot be linked,
 * nothing is registered.
 */
package com.tornenor.papermoney;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class PaperMoney extends JavaPlugin {
    public final static String TEXT = ChatColor.LIGHT_PURPLE + "[PaperMoney] " + ChatColor.RESET;

    public static String CURRENCY = "";
    public static String NOTE = "";
    /**
     * Holds the messages from the latest loadConfig call; it is cleared when a load starts, and
     * the reload command reports it.
     */
    public List<String> error = new ArrayList<>();
    public static Economy econ = null;

    // Commands
    private Commands commands;

    @Override
    public void onEnable() {
        if (setupEconomy()) {

            // The bundled default config is written only when none exists, so edited settings are
            // kept.
            if (!(new File(this.getDataFolder(), "config.yml").exists())) {
                this.saveDefaultConfig();
            }

            loadConfig(this);

            // Commands
            commands = new Commands(this);
            getCommand("money").setExecutor(commands);

            // Events
            getServer().getPluginManager().registerEvents(new MoneyClick(this), this);
        } else {
            this.getLogger().log(Level.SEVERE, "[PaperMoney] Disabled. Vault was not found.");
        }
    }

    /**
     * Builds a note worth amt, adds it to p and withdraws amt; both happen only when at least one
     * inventory slot is empty, so a full inventory costs nothing.
     */
    public static void make(Player p, Integer amt) {
        ItemStack drop = new ItemStack(Material.PAPER, 1);
        ItemMeta meta = drop.getItemMeta();
        List<String> lore = new ArrayList<>();

        meta.setDisplayName(CURRENCY + amt);
        lore.add(NOTE);

        meta.setLore(lore);
        drop.setItemMeta(meta);

        if (p.getInventory().firstEmpty() != -1) {
            p.getInventory().addItem(drop);
            econ.withdrawPlayer(p, amt);
        } else {
            p.sendMessage(TEXT + ChatColor.RED + "Could not create note because your inventory is full!");
        }
    }
    
    /**
     * Works like the two-argument make, but withdraws only when withdraw is true; Commands passes
     * false for operator and console notes.
     */
    public static void make(Player p, Integer amt, boolean withdraw) {
        ItemStack drop = new ItemStack(Material.PAPER, 1);
        ItemMeta meta = drop.getItemMeta();
        List<String> lore = new ArrayList<>();

        meta.setDisplayName(CURRENCY + amt);
        lore.add(NOTE);

        meta.setLore(lore);
        drop.setItemMeta(meta);

        if (p.getInventory().firstEmpty() != -1) {
            p.getInventory().addItem(drop);
            if (withdraw) {
                econ.withdrawPlayer(p, amt);
            }
        } else {
            p.sendMessage(TEXT + ChatColor.RED + "Could not create note because your inventory is full!");
        }
    }

    /**
     * Gives receiver a note with no withdrawal from either player and tells both; when receiver's
     * inventory is full, only the sender hears about it.
     */
    public static void give(Player sender, Player receiver, Integer amt) {
        ItemStack drop = new ItemStack(Material.PAPER, 1);
        ItemMeta meta = drop.getItemMeta();
        List<String> lore = new ArrayList<>();

        meta.setDisplayName(CURRENCY + amt);
        lore.add(NOTE);

        meta.setLore(lore);
        drop.setItemMeta(meta);

        if (receiver.getInventory().firstEmpty() != -1) {
            receiver.getInventory().addItem(drop);
            receiver.sendMessage(TEXT + "You received a note " + CURRENCY + " " + amt);
            sender.sendMessage(TEXT + ChatColor.YELLOW + receiver.getName() + ChatColor.WHITE + " received a note " + CURRENCY + " " + ChatColor.YELLOW + amt);
        } else {
            sender.sendMessage(TEXT + ChatColor.RED + "Could not create note because their inventory is full!");
        }
    }
    
    /**
     * Returns a note without giving it to anyone or touching a balance.
     */
    public static ItemStack get(Integer amt) {
            ItemStack drop = new ItemStack(Material.PAPER, 1);
            ItemMeta meta = drop.getItemMeta();
            List<String> lore = new ArrayList<>();

            meta.setDisplayName(CURRENCY + amt);
            lore.add(NOTE);

            meta.setLore(lore);
            drop.setItemMeta(meta);

            return drop;
    }

    /**
     * Drops a note naturally at l in that location's world, with no withdrawal.
     */
    public static void drop(Location l, Integer amt) {
        ItemStack drop = new ItemStack(Material.PAPER, 1);
        ItemMeta meta = drop.getItemMeta();
        List<String> lore = new ArrayList<>();

        meta.setDisplayName(CURRENCY + amt);
        lore.add(NOTE);

        meta.setLore(lore);
        drop.setItemMeta(meta);

        l.getWorld().dropItemNaturally(l, drop);
    }

    /**
     * Returns true only when Vault is loaded and an Economy provider is registered; econ is set
     * only in that case.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            Bukkit.getLogger().log(Level.WARNING, "[PaperMoney] Vault is not loaded! (Economy)");
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            Bukkit.getLogger().log(Level.WARNING, "[PaperMoney] FAILED to link to Vault Economy.");
            return false;
        } else {
            econ = rsp.getProvider();
            Bukkit.getLogger().log(Level.INFO, "[PaperMoney] Linked to Vault Economy.");
        }
        return econ != null;
    }

    /**
     * Clears errors and rereads config.yml, then rebuilds NOTE and CURRENCY. An unknown color name
     * such as golden falls back to LIGHT_PURPLE for the title or GREEN for the currency and adds
     * an error line.
     */
    public static void loadConfig(PaperMoney main) {
        ChatColor nColor;
        ChatColor cColor;
        main.error.clear();
        main.reloadConfig();

        // Main Color
        try {
            nColor = ChatColor.valueOf(main.getConfig().getString("money_title_color"));
        } catch (IllegalArgumentException ex) {
            nColor = ChatColor.LIGHT_PURPLE;
            Bukkit.getLogger().log(Level.WARNING, "[PaperMoney] Error loading money color.");
            main.error.add("Error loading money color.");
        }
        NOTE = nColor + main.getConfig().getString("money_title");

        // Currency Color
        try {
            cColor = ChatColor.valueOf(main.getConfig().getString("money_currency_color"));
        } catch (IllegalArgumentException ex) {
            cColor = ChatColor.GREEN;
            Bukkit.getLogger().log(Level.WARNING, "[PaperMoney] Error loading currency color.");
            main.error.add("Error loading currency color.");
        }

        // The trailing space is what separates the currency from the amount that make appends
        // directly, which lets MoneyClick split the name apart again.
        CURRENCY = cColor + main.getConfig().getString("money_currency_display") + " ";
    }
}
