// Stand-in host: answers hasPermission as Bukkit does, from granted nodes, registered defaults and their children.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.PluginManager;

final class PermissionCalculator {
    private PermissionCalculator() {
    }

    /**
     * A registered permission that is not set gives its default; an unknown one needs op.
     */
    static boolean HasPermission(PluginManager pluginManager, boolean isOp, List<String> granted, String name) {
        Permission permission = pluginManager.getPermission(name);
        return HasPermission(pluginManager, isOp, granted, name, permission != null ? permission.getDefault() : PermissionDefault.OP);
    }

    /**
     * A node that is set (granted, held by default, or a child of either) gives its value,
     * otherwise the given default decides.
     */
    static boolean HasPermission(PluginManager pluginManager, boolean isOp, List<String> granted, String name, PermissionDefault unsetDefault) {
        Boolean value = _effectivePermissions(pluginManager, isOp, granted).get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? value : unsetDefault.getValue(isOp);
    }

    private static Map<String, Boolean> _effectivePermissions(PluginManager pluginManager, boolean isOp, List<String> granted) {
        List<String> held = new ArrayList<>();
        for (Permission permission : pluginManager.getPermissions()) {
            if (permission.getDefault().getValue(isOp)) {
                held.add(permission.getName());
            }
        }
        held.addAll(granted);
        Map<String, Boolean> permissions = new HashMap<>();
        for (String name : held) {
            permissions.put(name.toLowerCase(Locale.ENGLISH), true);
            Permission permission = pluginManager.getPermission(name);
            if (permission != null) {
                _addChildren(pluginManager, permissions, permission.getChildren(), false);
            }
        }
        return permissions;
    }

    /**
     * A child set to false is denied, and the children of a denied permission are inverted.
     */
    private static void _addChildren(PluginManager pluginManager, Map<String, Boolean> permissions, Map<String, Boolean> children, boolean invert) {
        for (Map.Entry<String, Boolean> child : children.entrySet()) {
            boolean value = child.getValue() ^ invert;
            permissions.put(child.getKey().toLowerCase(Locale.ENGLISH), value);
            Permission permission = pluginManager.getPermission(child.getKey());
            if (permission != null) {
                _addChildren(pluginManager, permissions, permission.getChildren(), !value);
            }
        }
    }
}
