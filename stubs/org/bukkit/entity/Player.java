// Stand-in for an online player: operator flag, messages (colour codes stripped), a 36-slot inventory.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
    private final String name;
    private final Inventory inventory = new Inventory();
    public final List<String> messages = new ArrayList<>();
    public boolean op;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public boolean isOnline() {
        return true;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    public static class Inventory {
        public final ItemStack[] slots = new ItemStack[36];

        public int firstEmpty() {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    return i;
                }
            }
            return -1;
        }

        public void addItem(ItemStack item) {
            for (ItemStack stack : slots) {
                // Merges only when the whole amount fits one stack, and drops the item when no
                // slot is free. Bukkit splits it across stacks and returns what did not fit.
                if (stack != null && stack.isSimilar(item) && stack.getAmount() + item.getAmount() <= 64) {
                    stack.setAmount(stack.getAmount() + item.getAmount());
                    return;
                }
            }
            int empty = firstEmpty();
            if (empty != -1) {
                slots[empty] = item;
            }
        }

        // The selected slot is the first one.
        public ItemStack getItemInMainHand() {
            return slots[0] == null ? new ItemStack(Material.AIR, 0) : slots[0];
        }

        public void setItemInMainHand(ItemStack item) {
            slots[0] = item;
        }
    }
}
