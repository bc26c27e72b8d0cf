// Stand-in for Bukkit's scheduled task.
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
}
