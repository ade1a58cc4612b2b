/* Stand-in of the server API: a configuration read by dotted paths. */
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
    private final Map<?, ?> root;

    protected FileConfiguration(Map<?, ?> root) {
        this.root = root != null ? root : Map.of();
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) return null;
            node = map.get(key);
        }
        return node;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean b && b;
    }

    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }
}
