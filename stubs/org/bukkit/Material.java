/* Stand-in of the server API: blocks with their map colours. */
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR(0, 0),
    GRASS_BLOCK(1, 0x7FB238),
    SAND(2, 0xF7E9A3),
    DIRT(10, 0x976D4D),
    STONE(11, 0x707070),
    BEDROCK(11, 0x707070),
    WATER(12, 0x4040FF),
    NETHERRACK(35, 0x700200);

    public final int mapId;
    private final int mapRgb;

    Material(int mapId, int mapRgb) {
        this.mapId = mapId;
        this.mapRgb = mapRgb;
    }

    /**
     * One colour per material, not per block state.
     */
    public BlockData createBlockData() {
        return () -> Color.fromRGB(mapRgb);
    }
}
