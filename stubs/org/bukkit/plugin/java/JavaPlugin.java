// Stand-in of the Bukkit API's JavaPlugin: a plugin loaded from plugin.yml by the host's PluginClassLoader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private boolean _isEnabled = false;
    private Server _server;
    private PluginDescriptionFile _description;
    private File _dataFolder;
    private ClassLoader _classLoader;
    private FileConfiguration _newConfig;

    /**
     * As Bukkit's class loader does, the description, data folder and server are set here, before
     * the subclass's constructor body runs.
     */
    public JavaPlugin() {
        ClassLoader classLoader = this.getClass().getClassLoader();
        if (!(classLoader instanceof PluginClassLoader pluginClassLoader)) {
            throw new IllegalStateException("JavaPlugin requires " + PluginClassLoader.class.getName());
        }
        pluginClassLoader.Initialize(this);
    }

    final void Init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        this._server = server;
        this._description = description;
        this._dataFolder = dataFolder;
        this._classLoader = classLoader;
    }

    @Override
    public final String getName() {
        return this._description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return this._description;
    }

    @Override
    public final File getDataFolder() {
        return this._dataFolder;
    }

    @Override
    public Logger getLogger() {
        // Plain logger by plugin name; Bukkit keeps one PluginLogger that prefixes each message
        // with the plugin's name.
        return Logger.getLogger(this.getName());
    }

    @Override
    public final Server getServer() {
        return this._server;
    }

    @Override
    public final boolean isEnabled() {
        return this._isEnabled;
    }

    /**
     * onEnable runs with isEnabled true; onDisable runs once, when an enabled plugin is disabled.
     */
    final void SetEnabled(boolean enabled) {
        if (this._isEnabled == enabled) {
            return;
        }
        this._isEnabled = enabled;
        if (enabled) {
            this.onEnable();
        } else {
            this.onDisable();
        }
    }

    public FileConfiguration getConfig() {
        if (this._newConfig == null) {
            this.reloadConfig();
        }
        return this._newConfig;
    }

    public void reloadConfig() {
        // Reads only the data folder's config.yml; Bukkit also sets the embedded config.yml as its
        // defaults.
        this._newConfig = YamlConfiguration.loadConfiguration(new File(this._dataFolder, "config.yml"));
    }

    /**
     * Copies a resource of the plugin into its data folder; an existing file is only replaced
     * when asked.
     */
    public void saveResource(String resourcePath, boolean replace) {
        File outFile = new File(this._dataFolder, resourcePath);
        try (InputStream in = this._classLoader.getResourceAsStream(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            // An existing file is kept silently when replace is false, where Bukkit logs a
            // warning.
            if (!outFile.exists() || replace) {
                outFile.getParentFile().mkdirs();
                Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save " + outFile.getName(), e);
        }
    }

    public PluginCommand getCommand(String name) {
        // Looks up the name as given; Bukkit lowercases it and falls back to the label prefixed
        // with the plugin's name and a colon.
        PluginCommand command = this._server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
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
        return this._description.getFullName();
    }
}
