/* Stand-in of the server API. */
package org.bukkit.event.world;

import org.bukkit.Chunk;

/**
 * Not an Event subclass here.
 */
public class ChunkLoadEvent {
    private final Chunk chunk;
    private final boolean newChunk;

    public ChunkLoadEvent(Chunk chunk, boolean newChunk) {
        this.chunk = chunk;
        this.newChunk = newChunk;
    }

    public Chunk getChunk() {
        return chunk;
    }

    public boolean isNewChunk() {
        return newChunk;
    }
}
