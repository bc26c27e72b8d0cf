// Stand-in for Bukkit's world.
package org.bukkit;

public class World {

    public void save() {
        Bukkit.server.log("world saved");
    }
}
