// Stand-in host: the server console as a command sender, an operator who reads its messages on the output.
package standin;

import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.Permission;

final class ConsoleSender implements ConsoleCommandSender {
    private final StandInServer _SERVER;

    ConsoleSender(StandInServer server) {
        this._SERVER = server;
    }

    @Override
    public void sendMessage(String message) {
        // Prefixes each message with "[console] ", where Bukkit's console prints it as is.
        this._SERVER.Print("[console] " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public boolean hasPermission(String name) {
        return PermissionCalculator.HasPermission(this._SERVER.getPluginManager(), true, List.of(), name);
    }

    @Override
    public boolean hasPermission(Permission perm) {
        return PermissionCalculator.HasPermission(this._SERVER.getPluginManager(), true, List.of(), perm.getName(), perm.getDefault());
    }
}
