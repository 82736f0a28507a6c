// Stand-in: Bukkit's Block, air where none was placed.
package org.bukkit.block;

import org.bukkit.*;

public class Block {
	private final Location location;

	public Block(Location location) { this.location = location; }

	public Location getLocation() { return location; }

	public Material getType() { return Bukkit.getServer().blocks.getOrDefault(location.toString(), Material.AIR); }
}
