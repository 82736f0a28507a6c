// Stand-in: Bukkit's static access to the running server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() { return server; }

	public static PluginManager getPluginManager() { return server.getPluginManager(); }
}
