// Stand-in of the Bukkit API's Permission class: a name, a default and the children it grants (no help, so no description kept).
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public class Permission {
    private final String _NAME;
    private final PermissionDefault _DEFAULT_VALUE;
    private final Map<String, Boolean> _CHILDREN;

    public Permission(String name, String description, PermissionDefault defaultValue) {
        this(name, description, defaultValue, new LinkedHashMap<>());
    }

    public Permission(String name, String description, PermissionDefault defaultValue, Map<String, Boolean> children) {
        this._NAME = name;
        this._DEFAULT_VALUE = defaultValue;
        this._CHILDREN = new LinkedHashMap<>(children);
    }

    public String getName() {
        return this._NAME;
    }

    public PermissionDefault getDefault() {
        return this._DEFAULT_VALUE;
    }

    public Map<String, Boolean> getChildren() {
        return this._CHILDREN;
    }
}
