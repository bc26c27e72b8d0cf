// Stand-in for a Bukkit server, its scheduler and messenger: see README.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    public final List<String> console = new ArrayList<>();
    public final Set<String> channels = new HashSet<>();
    final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private long tick;

    public static void main(String[] args) throws Exception {
        Server server = Bukkit.server = new Server();
        for (String arg : args) {
            String[] player = arg.split(":");
            server.players.put(player[0], new Player(player[0], player.length > 1 ? player[1] : null));
        }
        Properties description = new Properties();
        description.load(Server.class.getResourceAsStream("/plugin.yml"));
        ((JavaPlugin) Class.forName(description.getProperty("main")).getConstructor().newInstance()).onEnable();
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            String[] line = input.nextLine().split(" ", 2);
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(server.players.get(line[0]), line[1]);
            server.pluginManager.callEvent(event);
            server.log(line[0] + " typed " + line[1] + (event.isCancelled() ? ", cancelled" : ""));
        }
        while (!server.tasks.isEmpty()) {
            // Unlike Bukkit, time jumps straight to the next due tick, so a day's delay runs at
            // once.
            Map.Entry<Long, List<Runnable>> due = server.tasks.pollFirstEntry();
            server.tick = due.getKey();
            due.getValue().forEach(Runnable::run);
        }
    }

    public void log(String line) {
        line = "[tick " + tick + "] " + line;
        console.add(line);
        System.out.println(line);
    }

    public Server getMessenger() {
        return this;
    }

    public void registerOutgoingPluginChannel(Object plugin, String channel) {
        channels.add(channel);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Returns no task id, unlike Bukkit, which returns an int.
     */
    public void scheduleSyncDelayedTask(Object plugin, Runnable task, long delay) {
        tasks.computeIfAbsent(tick + delay, due -> new ArrayList<>()).add(task);
    }

    public void broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
    }

    /**
     * Only clears pending tasks and logs, unlike Bukkit, which stops the whole server.
     */
    public void shutdown() {
        tasks.clear();
        log("server stopped");
    }
}
