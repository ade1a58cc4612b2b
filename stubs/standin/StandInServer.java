/*
 * Stand-in host, not the game server: scheduler, listeners, and a start that renders a small world.
 */
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.*;
import org.bukkit.event.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

import su.bratetra.nminimap.NMinimap;
import su.bratetra.nminimap.chunks.ChunkEntry;

public class StandInServer implements BukkitScheduler, PluginManager {
    public static final StandInServer SERVER = new StandInServer();
    public static final Map<String, World> WORLDS = new ConcurrentHashMap<>();
    private static JavaPlugin plugin;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService main = Executors.newSingleThreadExecutor(), pool = Executors.newCachedThreadPool();
    private int pending;

    private synchronized void count(int n) {
        pending += n;
        notifyAll();
    }

    private BukkitTask submit(ExecutorService executor, Runnable task) {
        count(1);
        // Runs as soon as the executor is free, not on a later tick.
        CompletableFuture.runAsync(task, executor).whenComplete((v, e) -> count(-1));
        return new BukkitTask() {
        };
    }

    /**
     * Plugin is ignored, so null works; Bukkit rejects a null plugin.
     */
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return submit(main, task);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return submit(pool, task);
    }

    /**
     * Tasks queued by a running task are counted before it ends, so this waits for whole chains.
     */
    public synchronized void awaitIdle() throws InterruptedException {
        while (pending > 0) wait();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public void fire(Object event) {
        for (Listener listener : listeners) {
            for (Method m : listener.getClass().getMethods()) {
                try {
                    // Calls every matching public @EventHandler method in no set order, unlike
                    // Bukkit's priority order.
                    if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static synchronized JavaPlugin start() throws ReflectiveOperationException {
        if (plugin == null) {
            Map<?, ?> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
            plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
            plugin.onEnable();
        }
        return plugin;
    }

    /** Grass land with a one-block step and a small lake in each chunk. */
    public static StandInWorld land(String name, double borderSize) {
        return new StandInWorld(name, -64, 320, false, borderSize, (x, y, z) -> {
            if ((x & 15) / 4 == 1 && (z & 15) / 4 == 1) {
                return y > 64 ? Material.AIR : y > 61 ? Material.WATER : y == 61 ? Material.SAND : Material.DIRT;
            }
            int h = (z & 15) < 8 ? 64 : 65;
            return y > h ? Material.AIR : y == h ? Material.GRASS_BLOCK : Material.DIRT;
        });
    }

    public static void main(String[] args) throws Exception {
        int r = args.length > 0 ? Integer.parseInt(args[0]) : 1;
        start();
        var manager = NMinimap.getInstance().getChunkManager();
        var world = land("world", 6.0E7);
        for (int x = -r - 1; x <= r + 1; x++) {
            for (int z = -r - 1; z <= r + 1; z++) world.generated().add(x + "," + z);
        }
        SERVER.runTask(null, () -> {
            for (int x = -r; x <= r; x++) {
                for (int z = -r; z <= r; z++) world.getChunkAt(x, z);
            }
        });
        SERVER.awaitIdle();
        String[] files = new File(plugin.getDataFolder(), "cache/world").list();
        System.out.println("tiles in memory: " + manager.getLoadedTiles().size() + "\nfiles in cache: " + (files == null ? 0 : files.length));
        for (int pass = 0; pass < 2; pass++) {
            for (int x = -r; x <= r; x++) {
                for (int z = -r; z <= r; z++) {
                    var tiles = manager.getOrRenderChunk(new ChunkEntry("world", x, z, null));
                    if (pass == 1) System.out.println("chunk " + x + "," + z + ": " + (tiles == null ? null : Arrays.toString(tiles.get(8))));
                }
            }
            SERVER.awaitIdle();
        }
        world.unload();
        System.out.println("tiles left: " + manager.getLoadedTiles().size());
        SERVER.main.shutdown();
        SERVER.pool.shutdown();
    }
}
