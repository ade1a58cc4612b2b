/* Stand-in of the server API. */
package org.bukkit;

import java.util.concurrent.CompletableFuture;

public interface World {
    String getName();

    int getMinHeight();

    int getMaxHeight();

    boolean hasCeiling();

    WorldBorder getWorldBorder();

    boolean isChunkGenerated(int x, int z);

    Chunk getChunkAt(int x, int z);

    CompletableFuture<Chunk> getChunkAtAsync(int x, int z, boolean gen);
}
