// Stand-in: a Bukkit server that loads the plug-in from plugin.yml and runs console lines on one thread.
package org.bukkit;

import java.io.*;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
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
	private final CommandSender console = new CommandSender("CONSOLE", true, new HashSet<>());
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

	public CommandSender getConsoleSender() { return console; }

	public PluginManager getPluginManager() { return pluginManager; }

	public void run(String line) throws Exception {
		String[] words = line.split(" ");
		thread.submit(() -> {
			if (words[0].equals("join")) {
				Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(2, words.length));
				players.put(words[1], new Player(words[1], permissions.remove("op"), permissions));
				pluginManager.callEvent(new PlayerJoinEvent(players.get(words[1])));
			} else if (words[0].equals("as")) {
				command(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
			} else if (words[0].equals("place")) {
				Location location = new Location(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
				blocks.put(location.toString(), Material.valueOf(words[5]));
				BlockPlaceEvent event = new BlockPlaceEvent(location.getBlock(), players.get(words[1]));
				pluginManager.callEvent(event);
				if (event.isCancelled())
					blocks.remove(location.toString());
				console.sendMessage(words[5] + (event.isCancelled() ? " was cancelled" : " stood"));
			} else {
				command(console, words);
			}
			return null;
		}).get();
	}

	private void command(CommandSender sender, String[] words) {
		// Only a command named exactly in plugin.yml reaches onCommand, with no permission test,
		// and a false return is ignored; Bukkit also accepts aliases, tests the command's
		// permission and sends its usage when onCommand returns false.
		if (((Map<?, ?>) description.get("commands")).containsKey(words[0]))
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		else
			sender.sendMessage("Unknown command");
	}

	public void stop() throws Exception {
		thread.submit(() -> plugin.onDisable()).get();
		thread.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");)
			server.run(line);
		server.stop();
	}
}
