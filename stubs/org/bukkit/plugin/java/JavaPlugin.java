// Stand-in: Bukkit's JavaPlugin, set up before the subclass's fields.
package org.bukkit.plugin.java;

import java.io.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;

public class JavaPlugin {
	private final Server server = Bukkit.getServer();
	private final File dataFolder = new File(server.folder, "plugins/" + server.description.get("name"));
	private FileConfiguration config;

	public Server getServer() { return server; }

	public File getDataFolder() { return dataFolder; }

	public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	/**
	 * Bukkit keeps the bundled file as defaults rather than merging it in.
	 */
	public void reloadConfig() {
		config = new YamlConfiguration();
		config.load(getResource("config.yml"));
		try {
			config.load(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			// none in the data folder: the bundled values stand
		}
	}

	public void onEnable() {}

	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
