// Stand-in for Bukkit's access to the running server.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;

public class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * Unlike Bukkit, gives the server, not a BukkitScheduler.
     */
    public static Server getScheduler() {
        return server;
    }

    public static List<World> getWorlds() {
        return List.of(new World());
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }
}
