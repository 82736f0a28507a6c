// Stand-in for a Bukkit 1.12 server: loads the plug-in that plugin.yml names and carries out console lines on its one thread.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final File folder;
	public final Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
	public final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
	public final Map<String, Material> blocks = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender("CONSOLE", true, Collections.<String>emptySet());
	private final Map<String, Player> players = new HashMap<>();
	private JavaPlugin plugin;

	public Server(File folder) throws Exception {
		this.folder = folder;
		Bukkit.server = this;
		thread.submit(() -> {
			plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
			pluginManager.plugins.put((String) description.get("name"), plugin);
			plugin.onEnable();
			return null;
		}).get();
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void run(String line) throws Exception {
		String[] words = line.split(" ");
		thread.submit(() -> {
			switch (words[0]) {
			case "join":
				Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(2, words.length));
				Player player = new Player(words[1], permissions.remove("op"), permissions);
				players.put(words[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				break;
			case "as":
				command(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			case "place":
				Location location = new Location(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
				blocks.put(location.toString(), Material.valueOf(words[5]));
				BlockPlaceEvent event = new BlockPlaceEvent(location.getBlock(), players.get(words[1]));
				pluginManager.callEvent(event);
				if (event.isCancelled()) {
					blocks.remove(location.toString());
				}
				console.sendMessage(words[5] + (event.isCancelled() ? " was cancelled" : " stood"));
				break;
			default:
				command(console, words);
			}
			return null;
		}).get();
	}

	private void command(CommandSender sender, String[] words) {
		if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} else {
			sender.sendMessage("Unknown command");
		}
	}

	public void stop() throws Exception {
		thread.submit(() -> plugin.onDisable()).get();
		thread.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.run(line);
			} catch (ExecutionException e) {
				e.getCause().printStackTrace();
			}
		}
		server.stop();
	}
}
