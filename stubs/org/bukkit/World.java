// Stand-in for a Minecraft world: it keeps the items dropped in it, by location.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class World {
    public final Map<Location, List<ItemStack>> items = new HashMap<>();

    /**
     * Stores at the exact spot; Bukkit spawns an item with a random offset.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        items.computeIfAbsent(location, l -> new ArrayList<>()).add(item);
    }
}
