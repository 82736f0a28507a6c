// Stand-in: Bukkit's FileConfiguration; each YAML file loaded goes over the last.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new HashMap<>();

	public String getString(String path) { return (String) values.get(path); }

	/**
	 * A missing key throws here; Bukkit's getInt returns 0.
	 */
	public int getInt(String path) { return ((Number) values.get(path)).intValue(); }

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }

	public void load(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			load(in);
		}
	}

	public void load(InputStream in) {
		values.putAll(new Yaml().<Map<String, Object>>load(in));
	}
}
