/* Stand-in of the server API. */
package org.bukkit;

public interface Chunk {
    World getWorld();

    int getX();

    int getZ();

    ChunkSnapshot getChunkSnapshot(boolean includeMaxBlockY, boolean includeBiome, boolean includeBiomeTempRain);
}
