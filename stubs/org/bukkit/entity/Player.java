// Stand-in: Bukkit's Player.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.command.CommandSender;

/**
 * Bukkit's Player is an interface, not a class.
 */
public class Player extends CommandSender {
	public Player(String name, boolean op, Set<String> permissions) { super(name, op, permissions); }
}
