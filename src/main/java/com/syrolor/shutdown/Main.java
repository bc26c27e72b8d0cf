/*
 * Schedules a server reboot 24 hours after enabling and lets players with the "server.shutdown"
 * permission start one early with /reboot. Both paths run shutdownMethod, which at once queues
 * every step on the scheduler, each at a tick delay counted from that call. The steps are a
 * ten-second chat countdown, a save of each loaded world midway, a transfer of every online player
 * to the "Limbo" server over the BungeeCord plugin channel, and finally a server stop.
 */
package com.syrolor.shutdown;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {

    public Main plugin;

    public void onEnable() {
        this.plugin = this;
        // The outgoing "BungeeCord" channel must be registered before sendToServer can send plugin
        // messages on it.
        this.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        registerEvents();

        // 72000 ticks is one hour at 20 ticks per second, so 24 * 72000L = 1,728,000 ticks, or 24
        // hours at full tick rate; a slower server stretches this.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
            public void run() {
                shutdownMethod();
            }
        }, 24 * 72000L);
        System.out.println("System reboot scheduled for 24 hours!");
    }

    public void registerEvents() {
        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(this, this);
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        // "/reboot", alone or with arguments, is caught; no other command. Each
        // accepted call schedules a whole new countdown, so two calls run two sequences.
        if ((e.getMessage().equalsIgnoreCase("/reboot")) || (e.getMessage().startsWith("/reboot "))) {
            // The event is cancelled before the permission check, so the command never reaches
            // normal handling even when it is refused.
            e.setCancelled(true);

            if (!(e.getPlayer().hasPermission("server.shutdown"))) {
                e.getPlayer().sendMessage(ChatColor.RED + "You do not have permission to use this command!");
                return;
            }
            shutdownMethod();
        }
    }

    private void shutdownMethod() {
        // Delays below are in ticks, 20 apart, so one message per second: "10" at tick 0, "5..."
        // at tick 100, "1..." at tick 180.
        this.broadcast("&8[&b&lOrbit&8] &6" + shuttingDown(10));
        this.delayMessage(20, "&8[&b&lOrbit&8] &6" + shuttingDown(9));
        this.delayMessage(40, "&8[&b&lOrbit&8] &6" + shuttingDown(8));
        this.delayMessage(60, "&8[&b&lOrbit&8] &6" + shuttingDown(7));
        this.delayMessage(80, "&8[&b&lOrbit&8] &6" + shuttingDown(6));
        this.delayMessageSound(100, "&8[&b&lOrbit&8] &65...");
        this.delayMessageSound(120, "&8[&b&lOrbit&8] &64...");
        this.delayMessageSound(140, "&8[&b&lOrbit&8] &c3...");
        this.delayMessageSound(160, "&8[&b&lOrbit&8] &c2...");
        this.delayMessageSound(180, "&8[&b&lOrbit&8] &c1...");
        this.delayMessage(200, "&8[&b&lOrbit&8] &6The server will now reboot.");
        this.delayMessage(210, "&c&oYou will be routed back to the Limbo.");

        // The world save runs at tick 100, alongside the "5..." message and well before the
        // shutdown at tick 220.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
            public void run() {
                for (World world : Bukkit.getWorlds()) {
                    world.save();
                }
            }
        }, 100);
        // Players are moved at tick 210, the same tick as the Limbo notice and ten ticks before
        // shutdown.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
            public void run() {
                for(Player player : Bukkit.getOnlinePlayers()){
                    sendToServer(player, "Limbo");
                }
            }
        }, 210);
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
            public void run() {
                // Uses the plugin field that onEnable sets to this instance.
                plugin.getServer().shutdown();
            }
        }, 220);
    }

    public void sendToServer(Player player, String server) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteArrayOutputStream);
        try {
            // writeUTF prefixes each string with a two-byte length; the proxy reads the subchannel
            // "Connect" and then the target server name.
            out.writeUTF("Connect");
            out.writeUTF(server);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        player.sendPluginMessage(this, "BungeeCord", byteArrayOutputStream.toByteArray());
    }

    private String shuttingDown(int timer) {
        // For example, shuttingDown(9) gives "The server will reboot in 9..".
        return "The server will reboot in " + timer + "..";
    }

    public void broadcast(String message) {
        // Turns '&' codes into chat colour codes, so "&6" becomes gold.
        this.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    /**
     * The delay is in ticks, and message is final so the runnable can read it when it fires.
     */
    public void delayMessage(int delay, final String message) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
            public void run() {
                broadcast(message);
            }
        }, delay);
    }

    /**
     * Works like delayMessage but also plays a button click at each online player's location, with
     * volume 1 and pitch 1.
     */
    public void delayMessageSound(int delay, final String message) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
            public void run() {
                broadcast(message);
                for (Player player : Bukkit.getOnlinePlayers()) {
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
                }
            }
        }, delay);
    }
}
