/*
 * Queues a background render for each loaded chunk when rendering new chunks is enabled, and drops
 * a world's tiles when that world unloads.
 */
package su.bratetra.nminimap.listeners;

import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;

import su.bratetra.nminimap.NMinimap;
import su.bratetra.nminimap.chunks.ChunkEntry;
import su.bratetra.nminimap.chunks.ChunkManager;
import su.bratetra.nminimap.util.PerWorldSettingsUtil;
import su.bratetra.nminimap.util.config.Config;

public class ChunkListener implements Listener {

    @EventHandler
    public void chunkLoad(ChunkLoadEvent e) {
        if (!Config.renderNewChunks) return;
        Chunk chunk = e.getChunk();
        ChunkManager chunkManager = NMinimap.getInstance().getChunkManager();

        final ChunkEntry entry = new ChunkEntry(chunk.getWorld().getName(), chunk.getX(), chunk.getZ(), null);
        // Skips chunks loaded only as a render's north neighbour, worlds without file cache,
        // chunks already cached and chunks outside the world border.
        if (chunkManager.isNeighborChunkLoading(entry)
            || !PerWorldSettingsUtil.getAllowFileCache(entry.world())
            || chunkManager.getChunkCache().hasInCache(entry)
            || !entry.isInsideWorldBorder()
        ) return;

        // The render runs off the event thread through getOrRenderChunk.
        NMinimap.async(() ->
            chunkManager.getOrRenderChunk(entry)
        );
    }

    @EventHandler
    public void worldUnload(WorldUnloadEvent e) {
        NMinimap.getInstance().getChunkManager().clearWorldTiles(e.getWorld().getName());
    }
}
