// Stand-in of the Bukkit API's FixedMetadataValue: a metadata value that never changes.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin _OWNING_PLUGIN;
    private final Object _VALUE;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this._OWNING_PLUGIN = owningPlugin;
        this._VALUE = value;
    }

    /**
     * Numbers give their int value and text is parsed; anything else, or bad text, gives 0.
     */
    @Override
    public int asInt() {
        if (this._VALUE instanceof Number number) {
            return number.intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(this._VALUE));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String asString() {
        return this._VALUE == null ? "" : this._VALUE.toString();
    }

    @Override
    public Plugin getOwningPlugin() {
        return this._OWNING_PLUGIN;
    }
}
