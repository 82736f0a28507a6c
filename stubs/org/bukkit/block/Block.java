// Stand-in for Bukkit's Block: the block at a location of the server's world, air where none was placed.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Location location;

	public Block(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public Material getType() {
		return Bukkit.getServer().blocks.getOrDefault(location.toString(), Material.AIR);
	}
}
