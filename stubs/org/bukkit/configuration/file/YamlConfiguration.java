// Stand-in for Bukkit's YamlConfiguration: reads YAML with SnakeYAML, each load over the values before it.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	@Override
	public void load(InputStream in) {
		Map<String, Object> read = new Yaml().load(in);
		if (read != null) {
			values.putAll(read);
		}
	}
}
