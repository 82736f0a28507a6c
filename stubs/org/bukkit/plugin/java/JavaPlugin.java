// Stand-in for Bukkit's JavaPlugin: set up from the server before the subclass's fields, data folder plugins/<name>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	private final Server server = Bukkit.getServer();
	private final File dataFolder = new File(server.folder, "plugins/" + server.description.get("name"));
	private YamlConfiguration config;

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new YamlConfiguration();
		config.load(getResource("config.yml"));
		try {
			config.load(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			// No config.yml in the data folder (yet): the bundled values stand.
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
