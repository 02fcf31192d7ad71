/*
 * Serves as the plugin's entry point. The constructor records a static instance and builds the
 * settings, the config and the manager, interface and permission helpers, which other classes
 * reach through its public fields. onLoad registers permissions. onEnable hooks Vault and
 * PlaceholderAPI when they are present, then validates and loads the config, and only after both
 * succeed does it register listeners, the command, the repeating tasks and an update check.
 * onDisable writes the active flyblocks (unless paused), the disable-flight-on-join list and the
 * state back through the config manager. Log gives a shared coloured console format.
 */
package brinelio;

import brinelio.commands.BrinelioCommand;
import brinelio.custom_implementations.PlaceholderApiExpension;
import brinelio.data.enums.LogLevel;
import brinelio.data.enums.State;
import brinelio.events.BlockBreakEH;
import brinelio.events.BlockPlaceEH;
import brinelio.events.EntityExplodeEH;
import brinelio.events.FallDamageEH;
import brinelio.events.InventoryClickEH;
import brinelio.events.PlayerJoinEH;
import brinelio.events.RightClickBrinelioEH;
import brinelio.functionality.BrinelioManager;
import brinelio.functionality.config.ConfigManager;
import brinelio.functionality.functions.GeneralFunctions;
import brinelio.functionality.helpers.UpdateChecker;
import brinelio.functionality.helpers.UserInterfaceCreator;
import brinelio.functionality.permission.PermissionChecker;
import brinelio.functionality.permission.PermissionRegister;

import net.milkbowl.vault.economy.Economy;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main
        extends
            JavaPlugin
{
    /**
     * Set in the constructor, so GetInstance returns null until the server has built this plugin
     * object.
     */
    private static Main _instance;
    /**
     * Stays null unless setupEconomy finds a registered provider.
     */
    public Economy econ = null;
    private ConsoleCommandSender _console;

    /**
     * Not final because ReloadConfig replaces it with a freshly loaded configuration.
     */
    public FileConfiguration CONFIG;
    public final ConfigManager CONFIGMANAGER;
    public final BrinelioManager FLYBLOCKMANAGER;
    public final UserInterfaceCreator INTERFACE_CREATOR;
    public final Settings SETTINGS;
    public final PermissionChecker PERMISSIONCHECKER;

    public Main ()
    {
        // Assigned before any helper is built, so code reached from the constructors below through
        // GetInstance already sees this object.
        _instance = this;
        _console = Bukkit.getServer().getConsoleSender();
        this.SETTINGS = new Settings();
        // CONFIG is loaded before the managers are constructed, so they can read it from the
        // plugin they receive.
        this.CONFIG = GeneralFunctions.LoadConfig();
        this.CONFIGMANAGER = new ConfigManager(this);
        this.FLYBLOCKMANAGER = new BrinelioManager(this);
        this.INTERFACE_CREATOR = new UserInterfaceCreator(this);
        this.PERMISSIONCHECKER = new PermissionChecker(this);
    }

    public static Main GetInstance ()
    {
        return _instance;
    }

    @Override
    public void onLoad ()
    {
        // Bukkit calls onLoad before onEnable, so the permissions exist before any listener or
        // command checks them.
        PermissionRegister.RegisterPermissions();
    }

    @Override
    public void onEnable ()
    {
        new Metrics(this, 16245);
        this.Log(LogLevel.DEBUG, "DEBUG MODE IS ENABLED");

        // A missing economy only logs a warning. Enabling continues and econ stays null.
        if (!setupEconomy())
        {
            this.Log(LogLevel.WARNING, "No Vault dependency found, using shop will cause errors if using 'MONEY' as currency.");
        }

        // The expansion is registered only when the PlaceholderAPI plugin is installed.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null)
        {
            this.Log(LogLevel.INFO, "PlaceholderAPI expansion implemented");
            new PlaceholderApiExpension().Register(this);
        }

        // Validation runs before Load. On failure the method returns right after disabling, so no
        // listeners, command or tasks are ever registered.
        if (!CONFIGMANAGER.Validate())
        {
            this.Log(LogLevel.ERROR, "Disabling plugin due to validation error!");
            this._disablePlugin();
            return;
        }
        this.Log(LogLevel.SUCCESS, "Config validated successfully.");

        if (!CONFIGMANAGER.Load())
        {
            this.Log(LogLevel.ERROR, "Disabling plugin due to loading error!");
            this._disablePlugin();
            return;
        }

        // NONE is treated as a first start and saved as RUNNING. A previously saved PAUSED state
        // is left as it is.
        if (this.CONFIGMANAGER.GetState() == State.NONE)
        {
            this.CONFIGMANAGER.SaveState(State.RUNNING);
        }
        this.Log(LogLevel.SUCCESS, "Config loaded successfully.");

        // Listeners, the command and tasks start only after the config has loaded, because they
        // read it through CONFIGMANAGER.
        this._registerEvents();
        this._registerCommands();
        this._runnable(this);
        this.CheckForUpdate();
    }

    @Override
    public void onDisable ()
    {
        // Active flyblocks are written only when the state is not PAUSED. The list, the state and
        // the config file are saved in every case.
        if (this.CONFIGMANAGER.GetState() != State.PAUSED)
        {
            this.CONFIGMANAGER.SaveActiveFlyblocks(this.FLYBLOCKMANAGER.GetActiveFlyblocks());
        }

        this.CONFIGMANAGER.SaveDisableFlightOnJoinList();
        this.CONFIGMANAGER.SaveState(this.CONFIGMANAGER.GetState());
        this.CONFIGMANAGER.Save();
    }

    public void CheckForUpdate ()
    {
        // The lambda receives the latest version string, which is "FAILED" when the lookup did not
        // succeed.
        new UpdateChecker(this, 45756).getVersion(latestVersion ->
        {
            String currentVersion = this.getDescription().getVersion();

            if (latestVersion.equals("FAILED"))
            {
                this.Log(LogLevel.WARNING, "Failed to check for updated version of plugin. This might indicate a error by spigot.");
                // Even on failure the versions are stored, with "FAILED" as the latest one.
                this.CONFIGMANAGER.SetVersions(currentVersion, latestVersion);
                return;
            }

            // Versions are compared as exact strings, so any difference between them takes the
            // outdated branch.
            boolean isRunningLatestVersion = currentVersion.equals(latestVersion);

            if (isRunningLatestVersion)
            {
                this.Log(LogLevel.SUCCESS, "You are running the latest version of Brinelio");
            }
            else
            {
                this._sendOutdatedVersionMessage(currentVersion, latestVersion);
            }

            // Stored so the ten-minute task in _runnable can repeat the notice through
            // IsRunningOutdatedVersion.
            this.CONFIGMANAGER.SetVersions(currentVersion, latestVersion);
        });
    }

    private void _sendOutdatedVersionMessage (String currentVersion, String latestVersion)
    {
        //@formatter:off
        // Outdated message broadcast every 10 minutes
        String message = """

                ***************************************************
                * You are running an outdated version of Brinelio!
                *
                * Your version: %s
                * Latest version: %s
                *
                * Please update to the latest version
                * Found here:\s
                * \thttps://www.spigotmc.org/resources/brinelio-1-18-x-1-19-x-highly-configurable.45756/
                ***************************************************""";
        // The two %s markers are filled in order: current version first, then latest.
        message = String.format(message, currentVersion, latestVersion);
        // Sent only to the console, not broadcast to players.
        this._console.sendMessage(
                ChatColor.YELLOW + message
                                 );
        //@formatter:on
    }

    /**
     * Used when config validation or loading fails during onEnable.
     */
    private void _disablePlugin ()
    {
        getServer()
                .getPluginManager()
                .disablePlugin(this);
    }

    private void _registerEvents ()
    {
        // Each listener receives this plugin so it can reach the shared managers and config.
        PluginManager pm = getServer().getPluginManager();

        pm.registerEvents(new InventoryClickEH(this), this);
        pm.registerEvents(new BlockPlaceEH(this), this);
        pm.registerEvents(new BlockBreakEH(this), this);
        pm.registerEvents(new RightClickBrinelioEH(this), this);
        pm.registerEvents(new PlayerJoinEH(this), this);
        pm.registerEvents(new FallDamageEH(this), this);
        pm.registerEvents(new EntityExplodeEH(this), this);
    }

    /**
     * Registers the command executor class.
     */
    private void _registerCommands ()
    {
        try
        {
            // getCommand returns null when "brinelio" is not declared in plugin.yml. The catch
            // logs that case instead of letting onEnable fail.
            this.getCommand("brinelio")
                    .setExecutor(new BrinelioCommand(this));
        }
        catch (Exception e)
        {
            this.Log(LogLevel.ERROR, "Error registering commands, please contact developer.");
        }
    }

    /**
     * Returns true only when Vault is installed, an Economy service is registered and its provider
     * is non-null.
     */
    private boolean setupEconomy ()
    {
        if (getServer().getPluginManager().getPlugin("Vault") == null)
        {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null)
        {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    public void ReloadConfig ()
    {
        // Bukkit's cached config is reloaded first, then CONFIG is re-read through
        // GeneralFunctions.
        this.reloadConfig();
        this.CONFIG = GeneralFunctions.LoadConfig();
    }

    /**
     * For example, "Brinelio" becomes a blue "[", then "Brinelio" in yellow, then a blue "]".
     */
    private String _createPluginColoredWord (String word)
    {
        String out = "";

        out += ChatColor.BLUE + "[";
        out += ChatColor.YELLOW + word;
        out += ChatColor.BLUE + "]";

        return out;
    }

    /**
     * Output looks like "[Brinelio] [ERROR] message", with the message in the level's colour. INFO
     * and any other level use the gray default branch.
     */
    public void Log (LogLevel logLevel, String message)
    {
        String pluginPrefix = this._createPluginColoredWord("Brinelio");
        String prefix = "";
        ChatColor logColor;

        // DEBUG messages are dropped unless IsDevelopment is true, which depends on the constant
        // in Settings.
        if (!this.SETTINGS.IsDevelopment() && logLevel == LogLevel.DEBUG)
        {
            return;
        }

        switch (logLevel)
        {
        case SUCCESS:
            logColor = ChatColor.GREEN;
            prefix += this._createPluginColoredWord("SUCCESS");
            break;

        case WARNING:
            logColor = ChatColor.YELLOW;
            prefix += this._createPluginColoredWord("WARNING");
            break;

        case ERROR:
            logColor = ChatColor.RED;
            prefix += this._createPluginColoredWord("ERROR");
            break;

        case DEBUG:
            logColor = ChatColor.LIGHT_PURPLE;
            prefix += this._createPluginColoredWord("DEBUG");
            break;

        default:
            logColor = ChatColor.GRAY;
            prefix += this._createPluginColoredWord("INFO");
            break;
        }

        // The two bracketed tags carry their own colours. logColor applies from just before the
        // message to its end.
        this._console.sendMessage(
                pluginPrefix + " " + prefix + logColor + " " + message
                                 );
    }

    /**
     * Fetches the configured incorrectCommandUsage text and replaces %correctUsage% with the given
     * usage string.
     */
    public void SendInvalidCommandUsageMessage (CommandSender sender, String correctUsage)
    {
        String message = this.CONFIGMANAGER.GetMessage("incorrectCommandUsage");
        message = message.replace("%correctUsage%", correctUsage);
        sender.sendMessage(message);
    }

    /**
     * Strips the configured "no users" placeholder entry from the array, undoing
     * AddNoUsersIfNeeded.
     */
    public String[] RemoveNoUsersIfNeeded (String[] users)
    {
        return GeneralFunctions.RemoveElementFromArray(
                users, 
                this.CONFIGMANAGER.GetGuiItemName("noUsersLore", true)
                                                      );
    }

    public String[] AddNoUsersIfNeeded (String[] users)
    {
        // An empty array, or one holding only an empty string, gets the placeholder added. Any
        // other array is returned unchanged.
        if (users.length == 0 || (users.length == 1 && users[0].equals("")))
        {
            users = GeneralFunctions.AddElementToArray(
                    users, 
                    this.CONFIGMANAGER.GetGuiItemName("noUsersLore", true)
                                                      );
        }

        return users;
    }

    /**
     * At 20 ticks per second the periods are 100 ticks (5 s), 10 ticks (0.5 s), 12000 ticks (10
     * min) and, in development, 200 ticks (10 s). Each task starts with zero delay.
     */
    private void _runnable (Main plugin)
    {
        //Every 5 seconds
        new BukkitRunnable()
        {
            @Override
            public void run ()
            {
                FLYBLOCKMANAGER.UpdateFlyblocksRunnable();
            }
        }.runTaskTimer(this, 0L, 5 * 20L);

        new BukkitRunnable()
        {
            @Override
            public void run ()
            {
                FLYBLOCKMANAGER.DistanceCheckRunnable();
            }
        }.runTaskTimer(this, 0L, 10); // Every 10 ticks

        new BukkitRunnable()
        {
            @Override
            public void run ()
            {
                // plugin is this same instance. The notice repeats every ten minutes only while
                // the stored versions mark this build as outdated.
                if (plugin.CONFIGMANAGER.IsRunningOutdatedVersion())
                {
                    _sendOutdatedVersionMessage(
                            plugin.CONFIGMANAGER.GetCurrentVersion(),
                            plugin.CONFIGMANAGER.GetLatestVersion()
                                               );
                }
            }
        }.runTaskTimer(this, 0L, 10 * 60 * 20L);

        if (SETTINGS.IsDevelopment())
        {
            new BukkitRunnable()
            {
                @Override
                public void run ()
                {
                    // Logs how many flyblocks are active, to follow the count while developing.
                    Main.this.Log(LogLevel.DEBUG, "FBA: " + FLYBLOCKMANAGER.GetActiveFlyblocks().size());
                }
            }.runTaskTimer(this, 0L, 5 * 20L * 2);
        }
    }
}
