// Stand-in: Bukkit's CommandSender; its messages are printed on the console.
package org.bukkit.command;

import java.util.Set;

public class CommandSender {
	private final String name;
	private final boolean op;
	private final Set<String> permissions;

	public CommandSender(String name, boolean op, Set<String> permissions) {
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	public void sendMessage(String message) { System.out.println(name + ": " + message); }

	/**
	 * Ops get nothing extra here; in Bukkit ops hold op-default permissions.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission); }

	public boolean isOp() { return op; }
}
