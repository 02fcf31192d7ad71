// Stand-in of the Bukkit API's YamlConfigurationOptions: the header and whether defaults are saved.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    String _header;
    boolean _copyDefaults;

    protected YamlConfigurationOptions(YamlConfiguration configuration) {
    }

    public YamlConfigurationOptions header(String value) {
        this._header = value;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        this._copyDefaults = value;
        return this;
    }
}
