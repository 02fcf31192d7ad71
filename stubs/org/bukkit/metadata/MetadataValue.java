// Stand-in of the Bukkit API's MetadataValue interface.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    int asInt();

    String asString();

    Plugin getOwningPlugin();
}
