// Stand-in: Bukkit's ChatColor, printed as § and its code.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), RED('c'), WHITE('f'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "§" + code; }
}
