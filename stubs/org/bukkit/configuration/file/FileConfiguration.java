/* Stand-in of the server API. */
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
    private final Map<?, ?> root;

    protected FileConfiguration(Map<?, ?> root) {
        this.root = root;
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) node = node instanceof Map<?, ?> map ? map.get(key) : null;
        return node;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    /**
     * Elements are not stringified, as Bukkit does for numbers.
     */
    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> list ? (List<String>) list : List.of();
    }
}
