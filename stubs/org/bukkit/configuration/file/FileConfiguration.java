// Stand-in of the Bukkit API's FileConfiguration: a configuration that loads from and saves to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    /**
     * This section always exists here; in Bukkit the defaults stay null until the first addDefault
     * creates them.
     */
    private final MemorySection _DEFAULTS = new MemorySection() {
    };

    public void addDefault(String path, Object value) {
        this._DEFAULTS.set(path, value);
    }

    /**
     * A path that holds nothing reads its default.
     */
    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value != null ? value : this._DEFAULTS.get(path);
    }

    MemorySection GetDefaults() {
        return this._DEFAULTS;
    }

    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.writeString(file.toPath(), this.saveToString(), StandardCharsets.UTF_8);
    }

    public void load(File file) throws IOException {
        this.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents);
}
