// Stand-in for Bukkit's Material: the block types that Main and the console use.
package org.bukkit;

public enum Material {
	AIR, BEDROCK, SAPLING
}
