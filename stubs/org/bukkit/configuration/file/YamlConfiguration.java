// Stand-in of the Bukkit API's YamlConfiguration: a file configuration in YAML, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions _OPTIONS = new YamlConfigurationOptions(this);

    public YamlConfigurationOptions options() {
        return this._OPTIONS;
    }

    /**
     * A file that is missing or cannot be read gives an empty configuration, with the reason on
     * the error stream.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            if (file.exists()) {
                configuration.load(file);
            }
        } catch (Exception e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return configuration;
    }

    @Override
    public void loadFromString(String contents) {
        Object root = new Yaml().load(contents);
        if (root instanceof Map<?, ?> map) {
            map.forEach((key, value) -> this.set(String.valueOf(key), value));
        }
    }

    /**
     * Block-style YAML of every value, with the defaults when they are to be copied; an empty
     * configuration saves as an empty file.
     */
    @Override
    public String saveToString() {
        Map<String, Object> values = _toMap(this);
        if (this._OPTIONS._copyDefaults) {
            _toMap(this.GetDefaults()).forEach(values::putIfAbsent);
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String dump = values.isEmpty() ? "" : new Yaml(dumperOptions).dump(values);
        if (this._OPTIONS._header == null) {
            return dump;
        }
        return "# " + this._OPTIONS._header.replace("\n", "\n# ") + "\n\n" + dump;
    }

    private static Map<String, Object> _toMap(ConfigurationSection section) {
        Map<String, Object> map = new LinkedHashMap<>();
        section.getValues(false).forEach((key, value) -> map.put(key, value instanceof ConfigurationSection child ? _toMap(child) : value));
        return map;
    }
}
