/*
 * The plug-in's main class: loads the config, creates the chunk manager, registers the listener.
 */
package su.bratetra.nminimap;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import su.bratetra.nminimap.chunks.ChunkCache;
import su.bratetra.nminimap.chunks.ChunkManager;
import su.bratetra.nminimap.listeners.ChunkListener;
import su.bratetra.nminimap.util.config.Config;

/**
 * The static instance set in onEnable is what getInstance, sync and async read, so they depend on
 * onEnable having run.
 */
public class NMinimap extends JavaPlugin {
    private static NMinimap instance;
    private ChunkManager chunkManager;

    public static NMinimap getInstance() {
        return instance;
    }

    public ChunkManager getChunkManager() {
        return chunkManager;
    }

    /**
     * Queues r for the main thread; Bukkit runs it on a later tick, not inline, so the caller does
     * not wait for it.
     */
    public static void sync(Runnable r) {
        Bukkit.getScheduler().runTask(instance, r);
    }

    public static void async(Runnable r) {
        Bukkit.getScheduler().runTaskAsynchronously(instance, r);
    }

    public void onEnable() {
        instance = this;
        // Copies the bundled config.yml only if none exists yet, so getConfig on the next line has
        // a file to read.
        saveDefaultConfig();
        // Read once per enable; later edits to the file do not reach this flag.
        Config.renderNewChunks = getConfig().getBoolean("render-new-chunks");
        chunkManager = new ChunkManager(new ChunkCache(new File(getDataFolder(), "cache")));
        Bukkit.getPluginManager().registerEvents(new ChunkListener(), this);
    }
}
