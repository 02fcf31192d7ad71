// Stand-in of the Bukkit API's Permissible interface.
package org.bukkit.permissions;

public interface Permissible {
    boolean isOp();

    boolean hasPermission(String name);

    boolean hasPermission(Permission perm);
}
