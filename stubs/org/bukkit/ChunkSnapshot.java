/* Stand-in of the server API. */
package org.bukkit;

import org.bukkit.block.data.BlockData;

public interface ChunkSnapshot {
    Material getBlockType(int x, int y, int z);

    BlockData getBlockData(int x, int y, int z);

    int getHighestBlockYAt(int x, int z);
}
