/*
 * Stand-in host's world: blocks from a function, a border round 0,0, chunks generated and loaded apart.
 */
package standin;

import java.util.Set;
import java.util.concurrent.*;

import org.bukkit.*;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.world.*;

public record StandInWorld(String getName, int getMinHeight, int getMaxHeight, boolean hasCeiling, double borderSize, Blocks blocks,
                           Set<String> generated, Set<String> loaded) implements World {
    public interface Blocks {
        Material at(int x, int y, int z);
    }

    public StandInWorld(String name, int minHeight, int maxHeight, boolean ceiling, double borderSize, Blocks blocks) {
        this(name, minHeight, maxHeight, ceiling, borderSize, blocks, ConcurrentHashMap.newKeySet(), ConcurrentHashMap.newKeySet());
        StandInServer.WORLDS.put(name, this);
    }

    public void unload() {
        StandInServer.SERVER.fire(new WorldUnloadEvent(this));
        StandInServer.WORLDS.remove(getName);
    }

    public WorldBorder getWorldBorder() {
        return l -> Math.abs(l.getX()) < borderSize / 2 && Math.abs(l.getZ()) < borderSize / 2;
    }

    public boolean isChunkGenerated(int x, int z) {
        return generated.contains(x + "," + z);
    }

    public Chunk getChunkAt(int x, int z) {
        boolean isNew = generated.add(x + "," + z);
        StandInChunk chunk = new StandInChunk(this, x, z);
        // Fires only on a chunk's first load: loaded is never cleared, so no chunk loads twice.
        if (loaded.add(x + "," + z)) StandInServer.SERVER.fire(new ChunkLoadEvent(chunk, isNew));
        return chunk;
    }

    public CompletableFuture<Chunk> getChunkAtAsync(int x, int z, boolean gen) {
        CompletableFuture<Chunk> future = new CompletableFuture<>();
        StandInServer.SERVER.runTask(null, () -> future.complete(gen || isChunkGenerated(x, z) ? getChunkAt(x, z) : null));
        return future;
    }

    public record StandInChunk(StandInWorld getWorld, int getX, int getZ) implements Chunk, ChunkSnapshot {
        /**
         * Returns this live chunk, not a frozen copy as Bukkit does.
         */
        public ChunkSnapshot getChunkSnapshot(boolean includeMaxBlockY, boolean includeBiome, boolean includeBiomeTempRain) {
            return this;
        }

        public Material getBlockType(int x, int y, int z) {
            return getWorld.blocks.at(getX * 16 + x, y, getZ * 16 + z);
        }

        public BlockData getBlockData(int x, int y, int z) {
            return getBlockType(x, y, z).createBlockData();
        }

        public int getHighestBlockYAt(int x, int z) {
            int y = getWorld.getMaxHeight - 1;
            while (y > getWorld.getMinHeight && getBlockType(x, y, z) == Material.AIR) y--;
            return y;
        }
    }
}
