// Stand-in of the Bukkit API's JavaPluginLoader: loads a plugin's classes and turns it on and off.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private final Server _SERVER;

    public JavaPluginLoader(Server instance) {
        this._SERVER = instance;
    }

    /**
     * Reads plugin.yml at the given class path root (a folder or a jar URL) and creates the main
     * class; its data folder is the plugin's name in the plugins folder.
     */
    public Plugin LoadPlugin(URL root, File pluginsFolder) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (URLClassLoader reader = new URLClassLoader(new URL[] {root}, null);
             InputStream stream = reader.getResourceAsStream("plugin.yml")) {
            if (stream == null) {
                throw new IOException("No plugin.yml in " + root);
            }
            description = new PluginDescriptionFile(stream);
        }
        File dataFolder = new File(pluginsFolder, description.getName());
        return new PluginClassLoader(this.getClass().getClassLoader(), description, dataFolder, root, this._SERVER).PLUGIN;
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).SetEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).SetEnabled(false);
    }
}
