// Stand-in for Bukkit's player; the proxy reads its plugin messages.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Bukkit;
import org.bukkit.Sound;

public record Player(String name, String permission) {

    /**
     * Exact match on one node; Bukkit also weighs ops and defaults.
     */
    public boolean hasPermission(String permission) {
        return permission.equals(this.permission);
    }

    public void sendMessage(String message) {
        Bukkit.getServer().log(name + " sees " + message);
    }

    public Player getLocation() {
        return this;
    }

    public void playSound(Player location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().log(name + " hears " + sound);
    }

    public void sendPluginMessage(Object plugin, String channel, byte[] message) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            if (Bukkit.getServer().channels.contains(channel) && in.readUTF().equals("Connect")) {
                Bukkit.getServer().log(name + " moves to " + in.readUTF());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
