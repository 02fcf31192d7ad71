// Stand-in host: the plugin manager; plugins by name, their event handlers and the registered permissions.
package standin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;

final class StandInPluginManager implements PluginManager {
    private final StandInServer _SERVER;
    private final JavaPluginLoader _LOADER;
    private final Map<String, Plugin> _PLUGINS = new LinkedHashMap<>();
    private final Map<String, Permission> _PERMISSIONS = new LinkedHashMap<>();
    private final List<Handler> _HANDLERS = new ArrayList<>();

    StandInPluginManager(StandInServer server) {
        this._SERVER = server;
        this._LOADER = new JavaPluginLoader(server);
    }

    void AddPlugin(Plugin plugin) {
        this._PLUGINS.put(plugin.getName(), plugin);
    }

    /**
     * As Bukkit loads a plugin: plugin.yml, the main class, the commands it declares, then onLoad.
     */
    Plugin LoadPlugin(URL root, File pluginsFolder) throws IOException, ReflectiveOperationException {
        Plugin plugin = this._LOADER.LoadPlugin(root, pluginsFolder);
        this.AddPlugin(plugin);
        for (Command command : PluginCommandYamlParser.parse(plugin)) {
            this._SERVER.RegisterCommand((PluginCommand) command);
        }
        plugin.onLoad();
        return plugin;
    }

    @Override
    public Plugin getPlugin(String name) {
        return this._PLUGINS.get(name);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            this._setEnabled(plugin, true);
        }
    }

    /**
     * Runs onDisable once, then ends the plugin's tasks and event handlers.
     */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            this._setEnabled(plugin, false);
            this._SERVER.getScheduler().cancelTasks(plugin);
            this._HANDLERS.removeIf(handler -> handler.PLUGIN == plugin);
        }
    }

    private void _setEnabled(Plugin plugin, boolean enabled) {
        String fullName = plugin.getDescription().getFullName();
        this._SERVER.Print("[log] [" + plugin.getName() + "] " + (enabled ? "Enabling " : "Disabling ") + fullName);
        try {
            if (plugin instanceof ServicePlugin servicePlugin) {
                servicePlugin.SetEnabled(enabled);
            } else if (enabled) {
                this._LOADER.enablePlugin(plugin);
            } else {
                this._LOADER.disablePlugin(plugin);
            }
        } catch (Throwable e) {
            this._SERVER.ReportError("Error occurred while " + (enabled ? "enabling " : "disabling ") + fullName, e);
        }
    }

    void DisablePlugins() {
        List<Plugin> plugins = new ArrayList<>(this._PLUGINS.values());
        for (int i = plugins.size() - 1; i >= 0; i--) {
            this.disablePlugin(plugins.get(i));
        }
    }

    /**
     * Every method marked @EventHandler that takes one event handles the events of that type.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are scanned, and a disabled plugin may
        // still register; Bukkit also takes inherited public handler methods and refuses listeners
        // from a disabled plugin.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                this._HANDLERS.add(new Handler(plugin, listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order and also receive cancelled events; Bukkit orders them
        // by EventPriority and skips cancelled events for handlers marked ignoreCancelled.
        for (Handler handler : new ArrayList<>(this._HANDLERS)) {
            if (!handler.PLUGIN.isEnabled() || !handler.METHOD.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.METHOD.invoke(handler.LISTENER, event);
            } catch (ReflectiveOperationException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                this._SERVER.ReportError("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.PLUGIN.getDescription().getFullName(), cause);
            }
        }
    }

    @Override
    public void addPermission(Permission perm) {
        String name = perm.getName().toLowerCase(Locale.ENGLISH);
        if (this._PERMISSIONS.containsKey(name)) {
            throw new IllegalArgumentException("The permission " + name + " is already defined!");
        }
        this._PERMISSIONS.put(name, perm);
    }

    @Override
    public Permission getPermission(String name) {
        return this._PERMISSIONS.get(name.toLowerCase(Locale.ENGLISH));
    }

    @Override
    public Set<Permission> getPermissions() {
        return new LinkedHashSet<>(this._PERMISSIONS.values());
    }

    private record Handler(Plugin PLUGIN, Listener LISTENER, Method METHOD) {
    }
}
