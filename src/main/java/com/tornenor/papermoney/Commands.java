/*
 * Handles the money command: players turn part of their balance into paper notes, and operators
 * and the console can reload the configuration or give a free note to an online player. It reads
 * the static economy, currency and note settings on PaperMoney and builds every note through
 * PaperMoney.make, so setupEconomy and loadConfig must have run before any command arrives. A
 * player sender is routed by argument count, and no arguments shows help; any other sender goes to
 * the console branch. Every path returns true, so Bukkit never prints the command's usage text.
 */
package com.tornenor.papermoney;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
    private final PaperMoney main;
    /**
     * Colored prefix for messages to players; console replies use a plain [PaperMoney] tag
     * instead.
     */
    private final String TEXT = PaperMoney.TEXT;

    public Commands(PaperMoney p) {
        this.main = p;
    }

    public boolean onCommand(CommandSender sender, Command cmd,
                             String commandLabel, String[] args) {

        // Only a player who typed the money label itself gets here; a player using any other
        // alias, like every non-player sender, falls into the console branch below.
        if (sender instanceof Player && commandLabel.equalsIgnoreCase("money")) {
            Player p = (Player) sender;

            if (args.length == 0) {
                p.sendMessage(TEXT + ChatColor.YELLOW + "/money AMOUNT" + ChatColor.WHITE + " - Creates a paper note of AMOUNT");
                p.sendMessage(TEXT + ChatColor.GREEN + "To get money back just put it in your hand and RIGHT CLICK.");
            }
            else if (args.length == 1) {
                // ----- RELOAD ------------------------------------------------------
                if (args[0].equalsIgnoreCase("reload") && p.isOp()) {
                    // Rereads config.yml and rebuilds CURRENCY and NOTE, refilling main.error with
                    // any color names that failed to parse.
                    PaperMoney.loadConfig(main);

                    p.sendMessage(TEXT + "Reload complete.");

                    if (!main.error.isEmpty()) {
                        for (String s : main.error) {
                            p.sendMessage(TEXT + "Error: " + s);
                        }
                    }
                }
                // ----- CREATION ------------------------------------------------------
                else {
                    // A non-operator typing reload also ends up here, where parseInt rejects the
                    // word and the invalid number message is sent.
                    try {
                        int amt = Integer.parseInt(args[0]);
                        // Charged path: the amount must be positive and covered by the balance,
                        // e.g. a balance of 120 allows 100 but not 150; make then withdraws the
                        // amount once the note is in the inventory.
                        if (amt > 0 && PaperMoney.econ.getBalance(p) >= amt) {
                            PaperMoney.make(p, amt);

                            p.sendMessage(TEXT + "You created a note: " + ChatColor.GREEN + PaperMoney.CURRENCY + " " + amt);
                        } else if (p.isOp()) {
                            PaperMoney.make(p, amt, false);
                            
                            p.sendMessage(TEXT + "You created a note: " + ChatColor.GREEN + PaperMoney.CURRENCY + " " + amt);
                        } else {
                            p.sendMessage(TEXT + "You do not have enough money to create a note that big.");
                            p.sendMessage(TEXT + ChatColor.WHITE + "Current balance: " + ChatColor.GREEN + PaperMoney.econ.getBalance(p));
                        }
                    } catch (NumberFormatException ex) {
                        p.sendMessage(TEXT + ChatColor.WHITE + "You did not specify a valid number.");
                    }
                }
            }
            else if (args.length == 2 && p.isOp()) {
                // Checked first so that the parseInt below cannot throw.
                if (IsNumber.is(args[1])) {
                    // Looks the name up among online players; null means no one matched.
                    Player receiver = Bukkit.getPlayer(args[0]);
                    if (receiver != null && receiver.isOnline()) {
                        int amt = Integer.parseInt(args[1]);
                        
                        // Free note: neither the receiver's nor the sender's balance changes.
                        PaperMoney.make(receiver, amt, false);
                        
                        p.sendMessage(TEXT + "You created a note: " + ChatColor.GREEN + PaperMoney.CURRENCY + " " + amt);
                        receiver.sendMessage(TEXT + "You receveid a note: " + ChatColor.GREEN + PaperMoney.CURRENCY + " " + amt + ChatColor.WHITE + " from " + ChatColor.YELLOW + p.getDisplayName());
                    } else {
                        p.sendMessage(TEXT + ChatColor.YELLOW + args[0] + ChatColor.WHITE + " is not online.");
                    }
                } else {
                    p.sendMessage(TEXT + ChatColor.WHITE + "You did not specify a valid number.");
                }
            }
        } // ---- CONSOLE IS SENDER -----------------------------------------------------
        else {
            if (args.length == 1) {
                // reload in console
                if (args[0].equalsIgnoreCase("reload")) {
                    PaperMoney.loadConfig(main);

                    sender.sendMessage("[PaperMoney] Reload complete.");

                    if (!main.error.isEmpty()) {
                        for (String s : main.error) {
                            // From the console, each load error is logged as a warning rather than
                            // sent back as chat.
                            Bukkit.getLogger().log(Level.WARNING, "[PaperMoney] Error: {0}", s);
                        }
                    }
                } else {
                    // bad args
                    sender.sendMessage("[PaperMoney] Command unrecognized or cannot be used in console.");
                }
            } else if (args.length == 2) {
                // Same gift flow as the operator path, but the console needs no operator check.
                if (IsNumber.is(args[1])) {
                    Player receiver = Bukkit.getPlayer(args[0]);
                    if (receiver != null && receiver.isOnline()) {
                        int amt = Integer.parseInt(args[1]);
                        
                        PaperMoney.make(receiver, amt, false);
                        
                        sender.sendMessage("[PaperMoney] You created a note: " + PaperMoney.CURRENCY + " " + amt);
                        receiver.sendMessage(TEXT + "You receveid a note: " + ChatColor.GREEN + PaperMoney.CURRENCY + " " + amt + " from Stonehaven");
                    } else {
                        sender.sendMessage("[PaperMoney] " + args[0] + " is not online.");
                    }
                } else {
                    sender.sendMessage("[PaperMoney] You did not specify a valid number.");
                }
            } else {
                // Zero arguments, or three or more, from a non-player sender end here.
                sender.sendMessage("[PaperMoney] You cannot use this command from the console");
            }
        }

        return true;
    }
}
