// Stand-in of the Bukkit API's MemorySection: a section of a configuration held in memory.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> _MAP = new LinkedHashMap<>();
    private final String _NAME;

    protected MemorySection() {
        this._NAME = "";
    }

    protected MemorySection(String name) {
        this._NAME = name;
    }

    @Override
    public String getName() {
        return this._NAME;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        return this.getValues(deep).keySet();
    }

    /**
     * Deep values hold each section itself and, after it, its own values under dotted keys.
     */
    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : this._MAP.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
            if (deep && entry.getValue() instanceof MemorySection section) {
                section.getValues(true).forEach((key, value) -> values.put(entry.getKey() + "." + key, value));
            }
        }
        return values;
    }

    @Override
    public boolean contains(String path) {
        return this.get(path) != null;
    }

    @Override
    public boolean isSet(String path) {
        return this._getOwn(path) != null;
    }

    @Override
    public Object get(String path) {
        return this._getOwn(path);
    }

    private Object _getOwn(String path) {
        // The separator is always '.' here, whereas Bukkit reads it from the root's options.
        int dot = path.indexOf('.');
        if (dot < 0) {
            return this._MAP.get(path);
        }
        Object child = this._MAP.get(path.substring(0, dot));
        return child instanceof MemorySection section ? section._getOwn(path.substring(dot + 1)) : null;
    }

    /**
     * A null value removes the path; a map becomes a section.
     */
    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            // Unlike Bukkit, removing a nested value with null still creates any missing parent
            // sections, so set("a.b", null) on an empty section leaves an empty section a behind.
            this._childSection(path.substring(0, dot)).set(path.substring(dot + 1), value);
        } else if (value == null) {
            this._MAP.remove(path);
        } else if (value instanceof Map<?, ?> map) {
            ConfigurationSection section = this.createSection(path);
            map.forEach((key, childValue) -> section.set(String.valueOf(key), childValue));
        } else {
            this._MAP.put(path, value);
        }
    }

    /**
     * A new, empty section replaces whatever the path held.
     */
    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            return this._childSection(path.substring(0, dot)).createSection(path.substring(dot + 1));
        }
        MemorySection section = new MemorySection(path);
        this._MAP.put(path, section);
        return section;
    }

    private ConfigurationSection _childSection(String key) {
        return this._MAP.get(key) instanceof MemorySection section ? section : this.createSection(key);
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return this.get(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public String getString(String path) {
        return this.getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = this.get(path);
        return value != null ? value.toString() : def;
    }

    @Override
    public boolean isString(String path) {
        return this.get(path) instanceof String;
    }

    @Override
    public int getInt(String path) {
        return this.get(path) instanceof Number number ? number.intValue() : 0;
    }

    @Override
    public boolean isInt(String path) {
        return this.get(path) instanceof Integer;
    }

    @Override
    public boolean getBoolean(String path) {
        return this.getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return this.get(path) instanceof Boolean value ? value : def;
    }

    @Override
    public boolean isBoolean(String path) {
        return this.get(path) instanceof Boolean;
    }

    /**
     * Text and other plain values of the list, as text.
     */
    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        for (Object value : this._getList(path)) {
            if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
                result.add(String.valueOf(value));
            }
        }
        return result;
    }

    /**
     * Numbers of the list, and text that parses as one.
     */
    @Override
    public List<Integer> getIntegerList(String path) {
        List<Integer> result = new ArrayList<>();
        for (Object value : this._getList(path)) {
            if (value instanceof Number number) {
                result.add(number.intValue());
            } else if (value instanceof String text) {
                try {
                    result.add(Integer.valueOf(text));
                } catch (NumberFormatException ignored) {
                    // text that is no number is left out, as Bukkit does
                }
            }
        }
        return result;
    }

    private List<?> _getList(String path) {
        return this.get(path) instanceof List<?> list ? list : new ArrayList<>();
    }
}
