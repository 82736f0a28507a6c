// Stand-in: Bukkit's BukkitRunnable, run on the server thread after 50 ms ticks.
package org.bukkit.scheduler;

import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskLater(JavaPlugin plugin, long delay) {
		plugin.getServer().thread.schedule(this, delay * 50, TimeUnit.MILLISECONDS);
	}
}
