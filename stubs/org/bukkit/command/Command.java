// Stand-in of the Bukkit API's Command class: a named command with its usage text.
package org.bukkit.command;

public abstract class Command {
    private final String _NAME;
    private String _usageMessage = "";

    protected Command(String name) {
        this._NAME = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() {
        return this._NAME;
    }

    public String getUsage() {
        return this._usageMessage;
    }

    public Command setUsage(String usage) {
        this._usageMessage = usage == null ? "" : usage;
        return this;
    }
}
