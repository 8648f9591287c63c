// Stand-in for the Bukkit API's static access to the server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class Bukkit {
    static Server server;

    public static Player getPlayer(String name) {
        // Exact name only; Bukkit also matches name prefixes.
        return server.players.get(name);
    }

    public static Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }
}
