// Stand-in for Minecraft's item types.
package org.bukkit;

public enum Material {
    AIR, PAPER
}
