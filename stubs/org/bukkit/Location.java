// Stand-in: Bukkit's Location, a block position in the server's one world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	private int x, y, z;

	public Location(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getY() { return y; }

	public Location add(int x, int y, int z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	@Override
	public Location clone() { return new Location(x, y, z); }

	public Block getBlock() { return new Block(this); }

	@Override
	public String toString() { return x + " " + y + " " + z; }
}
