// Stand-in of the Bukkit API's PluginClassLoader: each loaded plugin gets its own classes, statics included.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

final class PluginClassLoader extends URLClassLoader {
    private final Server _SERVER;
    private final PluginDescriptionFile _DESCRIPTION;
    private final File _DATA_FOLDER;
    private final String _PACKAGE_PREFIX;
    final JavaPlugin PLUGIN;

    PluginClassLoader(ClassLoader parent, PluginDescriptionFile description, File dataFolder, URL url, Server server) throws ReflectiveOperationException {
        super(new URL[] {url}, parent);
        this._SERVER = server;
        this._DESCRIPTION = description;
        this._DATA_FOLDER = dataFolder;
        String main = description.getMain();
        this._PACKAGE_PREFIX = main.substring(0, main.lastIndexOf('.') + 1);
        Class<?> jarClass = Class.forName(main, true, this);
        this.PLUGIN = jarClass.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
    }

    /**
     * The plugin's own package is loaded here first, even when the host's class path holds it too,
     * so that every load starts from fresh classes.
     */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.startsWith(this._PACKAGE_PREFIX)) {
            return super.loadClass(name, resolve);
        }
        synchronized (this.getClassLoadingLock(name)) {
            Class<?> loadedClass = this.findLoadedClass(name);
            if (loadedClass == null) {
                loadedClass = this.findClass(name);
            }
            if (resolve) {
                this.resolveClass(loadedClass);
            }
            return loadedClass;
        }
    }

    @Override
    public URL getResource(String name) {
        return this.findResource(name);
    }

    void Initialize(JavaPlugin javaPlugin) {
        javaPlugin.Init(this._SERVER, this._DESCRIPTION, this._DATA_FOLDER, this);
    }
}
