// Stand-in of the Bukkit API's PluginCommand: a command of plugin.yml, run by its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin _OWNING_PLUGIN;
    private CommandExecutor _executor;

    PluginCommand(String name, Plugin owner) {
        super(name);
        this._OWNING_PLUGIN = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this._executor = executor;
    }

    public Plugin getPlugin() {
        return this._OWNING_PLUGIN;
    }

    /**
     * An executor that answers false, or none at all, sends the usage with &lt;command&gt; filled in.
     */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!this._OWNING_PLUGIN.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + commandLabel + "' in plugin " + this._OWNING_PLUGIN.getDescription().getFullName() + " - plugin is disabled.");
            return false;
        }
        boolean success = this._executor != null && this._executor.onCommand(sender, this, commandLabel, args);
        if (!success && !this.getUsage().isEmpty()) {
            for (String line : this.getUsage().replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }
}
