// Stand-in of the Bukkit API's PluginDescriptionFile: the name, version, main class and commands of plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String _NAME;
    private final String _VERSION;
    private final String _MAIN;
    private final Map<String, Map<String, Object>> _COMMANDS;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        // A missing name, version or main becomes the text "null" here, while Bukkit rejects such
        // a plugin.yml with an InvalidDescriptionException.
        this._NAME = String.valueOf(map.get("name"));
        this._VERSION = String.valueOf(map.get("version"));
        this._MAIN = String.valueOf(map.get("main"));
        Object commands = map.get("commands");
        this._COMMANDS = commands == null ? new LinkedHashMap<>() : (Map<String, Map<String, Object>>) commands;
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this._NAME = pluginName;
        this._VERSION = pluginVersion;
        this._MAIN = mainClass;
        this._COMMANDS = new LinkedHashMap<>();
    }

    public String getName() {
        return this._NAME;
    }

    public String getVersion() {
        return this._VERSION;
    }

    public String getMain() {
        return this._MAIN;
    }

    public String getFullName() {
        return this._NAME + " v" + this._VERSION;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return this._COMMANDS;
    }
}
