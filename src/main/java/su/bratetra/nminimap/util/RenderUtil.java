/*
 * Finds a column's top block, and a cell's first info of its most common opaque colour.
 */
package su.bratetra.nminimap.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChunkSnapshot;
import org.bukkit.Color;
import org.bukkit.Material;

import su.bratetra.nminimap.chunks.BlockDataInfo;

public class RenderUtil {

    /** None: a transparent colour at minY. */
    public static BlockDataInfo getHighestBlockDataAt(ChunkSnapshot snapshot, int x, int z, int minY, int maxY, boolean hasCeiling, boolean skipCeiling, Set<Material> ceilingBlocks) {
        // The top block can lie above maxY, so the scan starts at the lower of the two.
        int y = Math.min(maxY, snapshot.getHighestBlockYAt(x, z));
        // In a ceiling world, first steps below the listed ceiling blocks and then the AIR under
        // them.
        if (hasCeiling && skipCeiling) {
            while (y >= minY && ceilingBlocks.contains(snapshot.getBlockType(x, y, z))) y--;
            while (y >= minY && snapshot.getBlockType(x, y, z) == Material.AIR) y--;
        }
        for (; y >= minY; y--) {
            Color color = snapshot.getBlockData(x, y, z).getMapColor();
            if (color.asRGB() == 0) continue;
            // Counts WATER from y down, y included: water at 64, 63 and 62 over sand gives 3.
            int waterDepth = 0;
            while (y - waterDepth >= minY && snapshot.getBlockType(x, y - waterDepth, z) == Material.WATER) waterDepth++;
            return new BlockDataInfo(color, y, waterDepth);
        }
        return new BlockDataInfo(Color.fromRGB(0), minY, 0);
    }

    public static BlockDataInfo getMostCommonOpaqueBlockData(BlockDataInfo[] grid, int x, int z, int scale) {
        Map<Integer, Integer> counts = new HashMap<>();
        // Grid index is column + 16 * row; a cell spans scale x scale entries from (x * scale, z *
        // scale), and if all of them have colour 0 this top-left one is returned.
        BlockDataInfo best = grid[x * scale + z * scale * 16];
        // Pass 0 counts colours; pass 1 swaps only on a strictly higher count, so sand, grass,
        // grass, water picks the first grass.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < scale * scale; i++) {
                BlockDataInfo info = grid[x * scale + i % scale + (z * scale + i / scale) * 16];
                int rgb = info.color().asRGB();
                if (rgb == 0) continue;
                if (pass == 0) counts.merge(rgb, 1, Integer::sum);
                else if (counts.get(rgb) > counts.getOrDefault(best.color().asRGB(), 0)) best = info;
            }
        }
        return best;
    }
}
