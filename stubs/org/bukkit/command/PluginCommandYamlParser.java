// Stand-in of the Bukkit API's PluginCommandYamlParser: the commands that a plugin.yml declares.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PluginCommandYamlParser {
    public static List<Command> parse(Plugin plugin) {
        List<Command> commands = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            // Only usage is read; Bukkit also reads description, aliases and permission.
            Object usage = entry.getValue() == null ? null : entry.getValue().get("usage");
            command.setUsage(usage == null ? null : usage.toString());
            commands.add(command);
        }
        return commands;
    }
}
