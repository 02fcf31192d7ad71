// Stand-in host: a Minecraft server in a folder, with three flat worlds, players, plugins, a scheduler and services.
package standin;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandInServer implements Server {
    private final File _FOLDER;
    private final PrintStream _OUT;
    private final Map<String, StandInWorld> _WORLDS = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> _PLAYERS = new LinkedHashMap<>();
    private final Map<String, PluginCommand> _COMMANDS = new LinkedHashMap<>();
    private final StandInScheduler _SCHEDULER = new StandInScheduler(this);
    private final StandInPluginManager _PLUGIN_MANAGER = new StandInPluginManager(this);
    private final StandInServices _SERVICES = new StandInServices();
    private final ConsoleSender _CONSOLE = new ConsoleSender(this);
    private final EconomyStandIn _ECONOMY = new EconomyStandIn();

    /**
     * The stand-in Vault plugin, whose economy is registered as Economy, and the stand-in
     * PlaceholderAPI plugin are there from the start.
     */
    public StandInServer(File folder, PrintStream out) {
        this._FOLDER = folder;
        this._OUT = out;
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            this._WORLDS.put(name, new StandInWorld(this, name));
        }
        Bukkit.setServer(this);
        ServicePlugin vault = new ServicePlugin(this, "Vault");
        this._SERVICES.register(Economy.class, this._ECONOMY, vault, ServicePriority.Normal);
        for (ServicePlugin plugin : List.of(vault, new PlaceholderApiPlugin(this))) {
            this._PLUGIN_MANAGER.AddPlugin(plugin);
            this._PLUGIN_MANAGER.enablePlugin(plugin);
        }
    }

    /**
     * Loads the plugin whose plugin.yml lies on the host's class path, as Bukkit does, and enables
     * it.
     */
    public void LoadPlugin() throws Exception {
        String pluginYml = StandInServer.class.getClassLoader().getResource("plugin.yml").toString();
        URL root = new URL(pluginYml.substring(0, pluginYml.length() - "plugin.yml".length()));
        File pluginsFolder = this.GetPluginsFolder();
        pluginsFolder.mkdirs();
        this._PLUGIN_MANAGER.enablePlugin(this._PLUGIN_MANAGER.LoadPlugin(root, pluginsFolder));
    }

    public void Stop() {
        this._PLUGIN_MANAGER.DisablePlugins();
    }

    public void Tick() {
        this._SCHEDULER.Tick();
    }

    File GetPluginsFolder() {
        return new File(this._FOLDER, "plugins");
    }

    EconomyStandIn GetEconomy() {
        return this._ECONOMY;
    }

    void RegisterCommand(PluginCommand command) {
        this._COMMANDS.put(command.getName().toLowerCase(Locale.ROOT), command);
    }

    /**
     * One line of output with its colour codes stripped; a text of several lines stays together.
     */
    public void Print(String text) {
        synchronized (this._OUT) {
            this._OUT.println(ChatColor.stripColor(text));
        }
    }

    void ReportError(String what, Throwable error) {
        this.Print("[error] " + what + ": " + error);
        error.printStackTrace();
    }

    /**
     * An amount, a material, then the display name and the lore when the item has them.
     */
    static String Describe(ItemStack item) {
        String text = item.getAmount() + " " + item.getType();
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.getDisplayName() != null) {
            text += " \"" + meta.getDisplayName() + "\"";
        }
        if (meta != null && meta.getLore() != null) {
            text += " [" + String.join(" | ", meta.getLore()) + "]";
        }
        return text;
    }

    /**
     * Whole numbers without a fraction, e.g. 900 and 0.5.
     */
    static String Format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    //region Players
    StandInPlayer KnownPlayer(String name) {
        return this._PLAYERS.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new StandInPlayer(this, name));
    }

    StandInPlayer OnlinePlayer(String name) {
        StandInPlayer player = (StandInPlayer) this.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /**
     * A player who comes back keeps what the server saved of him: place, inventory, flight.
     */
    void Join(String name) {
        StandInPlayer player = this.KnownPlayer(name);
        if (player.IsOnline()) {
            throw new IllegalArgumentException(name + " is online already");
        }
        player.SetOnline(true);
        this._PLUGIN_MANAGER.callEvent(new PlayerJoinEvent(player));
    }

    void Quit(String name) {
        // No event is called when the player leaves, whereas a Bukkit server calls
        // PlayerQuitEvent.
        this.OnlinePlayer(name).SetOnline(false);
    }

    /**
     * Runs a command line for the sender; an unknown command gets Bukkit's answer.
     */
    void Dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = this._COMMANDS.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            this.ReportError("Unhandled exception executing command '" + commandLine + "'", e);
        }
    }

    void Explode(Location location) {
        ((StandInWorld) location.getWorld()).Explode(location);
    }
    //endregion

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return this._PLAYERS.values().stream().filter(StandInPlayer::IsOnline).toList();
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this._CONSOLE;
    }

    @Override
    public PluginManager getPluginManager() {
        return this._PLUGIN_MANAGER;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this._SERVICES;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this._SCHEDULER;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        // Only a command's own name is found, not its aliases, which a Bukkit server's command map
        // also knows.
        return this._COMMANDS.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public World getWorld(String name) {
        // The name must match in case, whereas a Bukkit server looks worlds up ignoring case.
        return this._WORLDS.get(name);
    }

    /**
     * The online player of that name, else the first whose name starts with it; case does not matter.
     */
    @Override
    public Player getPlayer(String name) {
        Player player = this.getPlayerExact(name);
        if (player != null) {
            return player;
        }
        String prefix = name.toLowerCase(Locale.ROOT);
        // The first match in the order players were first known wins, whereas a Bukkit server
        // picks the matching online name closest in length to the prefix.
        return this.getOnlinePlayers().stream().filter(online -> online.getName().toLowerCase(Locale.ROOT).startsWith(prefix)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayerExact(String name) {
        StandInPlayer player = this._PLAYERS.get(name.toLowerCase(Locale.ROOT));
        return player != null && player.IsOnline() ? player : null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer player = this._PLAYERS.get(name.toLowerCase(Locale.ROOT));
        return player != null ? player : new StandInPlayer(this, name);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped and the size is not checked, whereas a Bukkit server keeps the
        // owner as the inventory's holder and rejects a size that is not a multiple of 9 from 9 to
        // 54.
        return new StandInInventory(size, title);
    }
}
