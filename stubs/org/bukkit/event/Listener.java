// Stand-in for the Bukkit API's mark on a class with event methods.
package org.bukkit.event;

public interface Listener {
}
