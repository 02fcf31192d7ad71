// Stand-in host: a plugin that the host provides itself (the stand-in Vault and PlaceholderAPI).
package standin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

class ServicePlugin implements Plugin {
    private final StandInServer _SERVER;
    private final PluginDescriptionFile _DESCRIPTION;
    private boolean _isEnabled;

    ServicePlugin(StandInServer server, String name) {
        this._SERVER = server;
        // The description has a fixed version and main class, whereas a real plugin's description
        // is read from its plugin.yml.
        this._DESCRIPTION = new PluginDescriptionFile(name, "1.0", "standin." + name);
    }

    void SetEnabled(boolean enabled) {
        this._isEnabled = enabled;
    }

    @Override
    public String getName() {
        return this._DESCRIPTION.getName();
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return this._DESCRIPTION;
    }

    @Override
    public File getDataFolder() {
        return new File(this._SERVER.GetPluginsFolder(), this.getName());
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(this.getName());
    }

    @Override
    public Server getServer() {
        return this._SERVER;
    }

    @Override
    public boolean isEnabled() {
        return this._isEnabled;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public String toString() {
        return this._DESCRIPTION.getFullName();
    }
}
