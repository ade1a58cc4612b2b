/*
 * Holds each chunk's tiles (scale to grid), their last use, the cache and the neighbour loads.
 */
package su.bratetra.nminimap.chunks;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import su.bratetra.nminimap.chunks.renderer.ChunkRender;

public class ChunkManager {
    /**
     * Chunk to its grids keyed by scale; nothing in this class puts into it, so it is filled
     * through getLoadedTiles.
     */
    private final Map<ChunkEntry, Map<Integer, byte[]>> loadedTiles = new ConcurrentHashMap<>();
    /**
     * Millis of each tile's last hit in getOrRenderChunk.
     */
    private final Map<ChunkEntry, Long> lastChunkUse = new ConcurrentHashMap<>();
    private final Set<ChunkEntry> neighborChunkLoading = ConcurrentHashMap.newKeySet();
    /**
     * Chunks whose render has started; until finishChunkJob removes an entry, getOrRenderChunk
     * starts no new render for it.
     */
    private final Set<ChunkEntry> chunkJobs = ConcurrentHashMap.newKeySet();
    private final ChunkCache chunkCache;

    public ChunkManager(ChunkCache chunkCache) {
        this.chunkCache = chunkCache;
    }

    public Map<ChunkEntry, Map<Integer, byte[]>> getLoadedTiles() {
        return loadedTiles;
    }

    public Map<ChunkEntry, Long> getLastChunkUse() {
        return lastChunkUse;
    }

    public ChunkCache getChunkCache() {
        return chunkCache;
    }

    public void markNeighborChunkLoading(ChunkEntry entry) {
        neighborChunkLoading.add(entry);
    }

    public void unmarkNeighborChunkLoading(ChunkEntry entry) {
        neighborChunkLoading.remove(entry);
    }

    public boolean isNeighborChunkLoading(ChunkEntry entry) {
        return neighborChunkLoading.contains(entry);
    }

    public void finishChunkJob(ChunkEntry entry) {
        chunkJobs.remove(entry);
    }

    /**
     * Returns the tiles held in memory or, on a miss, null after starting a render, so callers ask
     * again later.
     */
    public Map<Integer, byte[]> getOrRenderChunk(ChunkEntry entry) {
        Map<Integer, byte[]> tiles = loadedTiles.get(entry);
        if (tiles != null) {
            lastChunkUse.put(entry, System.currentTimeMillis());
            return tiles;
        }
        // Set.add on the concurrent set is atomic, so of two threads missing at once only one
        // starts a render.
        if (chunkJobs.add(entry)) new ChunkRender().renderChunk(entry);
        return null;
    }

    public void clearWorldTiles(String world) {
        // Compares the world name only, so every layer of that world is dropped.
        loadedTiles.keySet().removeIf(e -> e.world().equals(world));
        lastChunkUse.keySet().removeIf(e -> e.world().equals(world));
    }
}
