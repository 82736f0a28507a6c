// Stand-in for Bukkit's BukkitRunnable: a task run on the server thread some 50 ms ticks later.
package org.bukkit.scheduler;

import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskLater(JavaPlugin plugin, long delay) {
		plugin.getServer().thread.schedule(this, delay * 50, TimeUnit.MILLISECONDS);
	}
}
