// Stand-in for a place in a Minecraft world.
package org.bukkit;

public record Location(World world, double x, double y, double z) {
    public World getWorld() {
        return world;
    }
}
