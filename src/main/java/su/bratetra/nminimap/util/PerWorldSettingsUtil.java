/*
 * A world's settings: worlds.<world>.<key> in the config, else worlds.default.<key>.
 */
package su.bratetra.nminimap.util;

import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

import su.bratetra.nminimap.NMinimap;

public class PerWorldSettingsUtil {

    /**
     * Asked for on each call, so lookups follow whatever getConfig returns at that moment.
     */
    private static FileConfiguration config() {
        return NMinimap.getInstance().getConfig();
    }

    /**
     * Falls back key by key: a world section with only min-y still takes max-y from default, and a
     * false value still counts as present.
     */
    private static String path(String world, String key) {
        String path = "worlds." + world + "." + key;
        return config().contains(path) ? path : "worlds.default." + key;
    }

    public static boolean getAllowFileCache(String world) {
        return config().getBoolean(path(world, "allow-file-cache"));
    }

    /**
     * Never below the world's floor: min-y 0 with floor -64 gives 0, min-y -100 gives -64.
     */
    public static int getMinY(World world) {
        return Math.max(world.getMinHeight(), config().getInt(path(world.getName(), "min-y")));
    }

    public static int getMaxY(World world) {
        return config().getInt(path(world.getName(), "max-y"));
    }

    public static boolean getSkipCeiling(World world) {
        return config().getBoolean(path(world.getName(), "skip-ceiling"));
    }

    public static Set<Material> getCeilingBlocks(World world) {
        // Each name must be an exact Material constant; an unknown one makes valueOf throw
        // IllegalArgumentException.
        return config().getStringList(path(world.getName(), "ceiling-blocks")).stream().map(Material::valueOf).collect(Collectors.toSet());
    }
}
