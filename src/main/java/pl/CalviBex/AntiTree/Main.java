/*
 * Stops tree saplings from being placed below a configured height or with bedrock nearby, checks a
 * Spigot web endpoint for a newer release, and handles an "antitree" command for an info banner
 * and config reload. Message fields are read from getConfig() when the plugin is constructed and
 * read again by reloadConfig, so later handlers see the values from the last reload. onEnable runs
 * the update check first, then registers this object as its own event listener and copies the
 * bundled config.yml into the data folder if it is absent. Join and place events then arrive at
 * the handlers below.
 */
package pl.CalviBex.AntiTree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

@SuppressWarnings("deprecation")
public class Main extends JavaPlugin implements Listener {
	/**
	 * Console prefix for enable and disable messages; plUpdatePrefix below is the same prefix with
	 * an update-checker tag.
	 */
	String plPrefix = ChatColor.WHITE + "" + ChatColor.BOLD + "[" + ChatColor.GOLD + "" + ChatColor.BOLD + "Anti-Tree" + ChatColor.WHITE + "" + ChatColor.BOLD + "]" + ChatColor.DARK_GRAY + " » " + ChatColor.RESET;
	String plUpdatePrefix = ChatColor.WHITE + "" + ChatColor.BOLD + "[" + ChatColor.GOLD + "" + ChatColor.BOLD + "Anti-Tree" + ChatColor.GRAY + " UpdateChecker" + ChatColor.WHITE + "" + ChatColor.BOLD + "]" + ChatColor.DARK_GRAY + " » " + ChatColor.RESET;
	/**
	 * Field initializers read the config when the plugin is constructed, and "&" becomes "§"
	 * for colour codes; reloadConfig reads them again.
	 */
	String plUserPrefix = getConfig().getString("prefix").replaceAll("&", "§");
	String plReload = ChatColor.GRAY + "Config successfully reloaded!";
	String noPermission = getConfig().getString("noPermission").replaceAll("&", "§");
	String cannotPlace = getConfig().getString("cannotPlaceMsg").replaceAll("&", "§");
	/**
	 * Compared by exact string equality with the first line the update endpoint returns, so any
	 * difference at all, not just a higher number, counts as a new version.
	 */
	String version = "1.2.3";
	/**
	 * Y level used by onBlockPlace both as the height limit and to size the bedrock search cube.
	 */
	int cannotPlaceBelow = getConfig().getInt("cannotPlaceBelow");

	boolean notifyUpdates = getConfig().getBoolean("notifyUpdates");
	
	
	public static Main instance;
	public static File configF;
	public static FileConfiguration config;
	
	@Override
	public void reloadConfig() {
		// The superclass call must come first so the getConfig() reads below see the reloaded file
		// rather than the old values.
		super.reloadConfig();
		plUserPrefix = getConfig().getString("prefix").replaceAll("&", "§");
		noPermission = getConfig().getString("noPermission").replaceAll("&", "§");
		cannotPlace = getConfig().getString("cannotPlaceMsg").replaceAll("&", "§");
		cannotPlaceBelow = getConfig().getInt("cannotPlaceBelow");
		notifyUpdates = getConfig().getBoolean("notifyUpdates");
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void onEnable() {
		this.getServer().getConsoleSender().sendMessage(plPrefix + ChatColor.GREEN + "Enabled V" + version + ". If updating versions, please regenerate the config.yml!");

		try {
			// Sends a form-encoded POST and treats the first line of the response as the latest
			// version string.
			HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.getOutputStream().write(("key=YOUR_SPIGOT_API_KEY&resource=8184").getBytes("UTF-8"));
			// If the response body is empty, readLine gives null and the length check below
			// throws, which the catch turns into the failure message.
			String newVersion = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			con.disconnect();
			// A reply longer than seven characters is not treated as a version, and nothing at all
			// is printed for it.
			if (newVersion.length() <= 7) {

				if (notifyUpdates) {
					if (!newVersion.equals(version)) {
						this.getServer().getConsoleSender().sendMessage(plUpdatePrefix + ChatColor.GRAY + "IMPORTANT! IMPORTANT! IMPORTANT! IMPORTANT! IMPORTANT!");
						this.getServer().getConsoleSender().sendMessage(plUpdatePrefix + ChatColor.BLACK + "A new version (V" + newVersion + ") is now available");
						this.getServer().getConsoleSender().sendMessage(plUpdatePrefix + ChatColor.BLACK + "Get it at: http://spigotmc.org/resource/antitree.8184/");
						this.getServer().getConsoleSender().sendMessage(plUpdatePrefix + ChatColor.GRAY + "IMPORTANT! IMPORTANT! IMPORTANT! IMPORTANT! IMPORTANT!");
					}else{
					  this.getServer().getConsoleSender().sendMessage(plUpdatePrefix + ChatColor.GRAY + "No new version avaliable");
					}
				}else{
					this.getServer().getConsoleSender().sendMessage(plUpdatePrefix + ChatColor.GRAY + "Update checking disabled");
				}
			}
		} catch (Exception ex) {
			this.getServer().getConsoleSender().sendMessage(plUpdatePrefix + "Failed to check for a update on spigot.");
		}
		
		// The plugin is its own listener, so onPlayerJoin and onBlockPlace receive events only
		// after this call.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		this.instance = this;
		// Runs after the update check, so a slow or failing request delays the copy of config.yml
		// but does not prevent it.
		createFiles();
	}
	
	/**
	 * Fills the static configF and config fields from the data folder file; these are separate
	 * from the getConfig() object the other methods read.
	 */
	public void createFiles() {
		configF = new File(getDataFolder(), "config.yml");
		// Only a missing file is replaced by the bundled default, so an existing config.yml is
		// never overwritten, and keys added to the bundled copy will not appear in it.
		if(!configF.exists()){
			configF.getParentFile().mkdirs();
			copy(getResource("config.yml"), configF);
		}
		config = new YamlConfiguration();
		try {
			config.load(configF);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1 at end of stream; any error is printed and
	 * the copy stops, which can leave a partial file.
	 */
	public void copy(InputStream in, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while((len=in.read(buf))>0) {
				out.write(buf,0,len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * HIGHEST means this handler runs after handlers registered at lower priorities for the same
	 * join event.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerJoin(final PlayerJoinEvent e){
		// The request runs 5 ticks after the join through the Bukkit scheduler rather than inside
		// the event call itself.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				try {
					HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					con.getOutputStream().write(("key=YOUR_SPIGOT_API_KEY&resource=8184").getBytes("UTF-8"));
					String newVersion = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
					con.disconnect();
					if (newVersion.length() <= 7) {
						if(notifyUpdates){
							// Only players holding antitree.update get a message, whether or not
							// the versions match.
							if (!newVersion.equals(version) && e.getPlayer().hasPermission("antitree.update")) {
								e.getPlayer().sendMessage(plUpdatePrefix + ChatColor.GRAY + "You can now update to V" + newVersion + ": http://spigotmc.org/resource/antitree.8184/");
							}else if(newVersion.equals(version) && e.getPlayer().hasPermission("antitree.update")){
								e.getPlayer().sendMessage(plUpdatePrefix + ChatColor.GRAY + "No new version avaliable");
							}	
						}else if(notifyUpdates && e.getPlayer().hasPermission("antitree.update")){
							getServer().getConsoleSender().sendMessage(plUpdatePrefix + ChatColor.GRAY + "Update checking disabled");
						}
					}
				} catch (Exception ex) {
					getServer().getConsoleSender().sendMessage(plUpdatePrefix + "Failed to check for a update on spigot.");
				}
			}
		}.runTaskLater(this, 5);
	}

	@Override
	public void onDisable() {
		this.getServer().getConsoleSender().sendMessage(plPrefix + ChatColor.RED + "Peace out, yo!");
	}
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
	// Only saplings are checked; every other block placement passes through untouched.
	if (event.getBlockPlaced().getType() == Material.SAPLING){
		boolean illegalPlacement = false;

		// For example, with cannotPlaceBelow = 5 a sapling at y = 3 is refused straight away, and
		// the bedrock search is skipped.
		if ((event.getBlock().getLocation().getY() < cannotPlaceBelow))
			illegalPlacement = true;
		else {
			// Saplings with bedrock anywhere in the surrounding cube are not allowed either
			search: 
				for (int x = (cannotPlaceBelow * (-1)) - 3; x < cannotPlaceBelow + 3; x++) {
					for (int y = (cannotPlaceBelow * (-1)) - 3; y < cannotPlaceBelow + 3; y++) {
						for (int z = (cannotPlaceBelow * (-1)) - 3; z < cannotPlaceBelow + 3; z++) {
							if (event.getBlock().getLocation().clone().add(x, y, z).getBlock().getType().equals(Material.BEDROCK)) {
								illegalPlacement = true;
								// The labelled break leaves all three loops at the first bedrock
								// found.
								break search;
							}
						}
					}
				} 
		}

		if(illegalPlacement){
			if(!event.getPlayer().hasPermission("antitree.exempt") || !event.getPlayer().isOp()){
				event.getPlayer().sendMessage(plUserPrefix + cannotPlace);
				// Cancelling the event stops the sapling from being placed, and the configured
				// message tells the player why.
				event.setCancelled(true);
			}
		}
		}
	}
		

	  /**
	   * Always returns true, so Bukkit never prints the command's usage text, even for unknown
	   * arguments, which get no reply.
	   */
	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	  {
	    if (cmd.getName().equalsIgnoreCase("antitree")) {
	      if (args.length < 1) {
	    	  sender.sendMessage("§c§l§m---------------------------------------------");
	          sender.sendMessage(" ");
	          sender.sendMessage("                  §f§l[§6AntiTree§f§l] §7V" + version + "§7 by §cPluginAuthor");
	          sender.sendMessage(" ");
	          sender.sendMessage(" ");
	          sender.sendMessage("             §7* Contact me @ §7http://plugin-author.example §7*");
	          sender.sendMessage("            §f§lOFFICIAL SERVER §7- §7mc.plugin-author.example");
	          sender.sendMessage(" ");
	          sender.sendMessage("§c§l§m---------------------------------------------");
	      }
	      else if((args.length == 1) && (args[0].equalsIgnoreCase("reload"))) {
	      	// Only players are checked for permission; any other sender, such as the console, goes
	      	// to the reload below without a check.
	      	if (sender instanceof Player) {
	                if (!(sender.hasPermission("antitree.reload")) || !(sender.isOp())) {
	                      sender.sendMessage(plUserPrefix + noPermission);
	                      return true;
	                }
	                // This reloads the plugin's getConfig() and the fields read from it, not the
	                // static config field.
	                Bukkit.getPluginManager().getPlugin("AntiTree").reloadConfig();
	                sender.sendMessage(plUserPrefix + plReload);
	                return true;
	          }
	          // Same reload as the player branch, run for senders that are not players.
	          Bukkit.getPluginManager().getPlugin("AntiTree").reloadConfig();
	          sender.sendMessage(plUserPrefix + plReload);
	      }
	    }
	    return true;
	  }
}
