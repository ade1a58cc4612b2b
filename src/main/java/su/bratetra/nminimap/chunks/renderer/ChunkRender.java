/*
 * Turns one chunk into minimap tiles. It fetches a snapshot of the chunk and, when it lies inside
 * the world border, of its northern neighbour. Then, on an async task, it finds the top block of
 * each column and builds colour byte grids at four scales. The north snapshot only supplies the
 * heights that shade the chunk's first row. Results go into the manager's loaded tiles, last-use
 * times and file cache, and the early returns, the logged failures and the finished render all
 * call finishChunkJob.
 */
package su.bratetra.nminimap.chunks.renderer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import java.util.logging.Level;

import org.bukkit.ChunkSnapshot;
import org.bukkit.Material;
import org.bukkit.World;

import su.bratetra.nminimap.NMinimap;
import su.bratetra.nminimap.chunks.BlockDataInfo;
import su.bratetra.nminimap.chunks.ChunkEntry;
import su.bratetra.nminimap.chunks.ChunkManager;
import su.bratetra.nminimap.util.ChunkLoadingUtil;
import su.bratetra.nminimap.util.ColorUtil;
import su.bratetra.nminimap.util.PerWorldSettingsUtil;
import su.bratetra.nminimap.util.RenderUtil;

public class ChunkRender {

    public void renderChunk(ChunkEntry chunk) {
        ChunkManager chunkManager = NMinimap.getInstance().getChunkManager();
        World world = chunk.getWorld();
        if (world == null) {
            chunkManager.finishChunkJob(chunk);
            return;
        }
        // North is -z, so the neighbour whose southern edge touches this chunk's row z=0 sits at
        // z-1.
        final ChunkEntry northChunkEntry = new ChunkEntry(chunk.world(), chunk.x(), chunk.z() - 1, null);
        CompletableFuture<Supplier<ChunkSnapshot>> futureChunk = ChunkLoadingUtil.getChunkSnapshotAt(world, chunk.x(), chunk.z());
        CompletableFuture<Supplier<ChunkSnapshot>> futureNorthChunk = loadNorthChunkSnapshot(chunkManager, world, northChunkEntry);

        // Both futures must settle first; a failure in either is logged and ends the job without a
        // tile.
        CompletableFuture.allOf(futureChunk, futureNorthChunk).whenComplete((v, ex) -> {
            if (ex != null) {
                chunkManager.finishChunkJob(chunk);
                NMinimap.getInstance().getLogger().log(Level.SEVERE, "Failed to render chunk tile", ex);
                return;
            }
            try {
                Supplier<ChunkSnapshot> c = futureChunk.join();
                // A null supplier means the chunk gave no snapshot, so nothing is rendered.
                if (c == null) {
                    chunkManager.finishChunkJob(chunk);
                    return;
                }
                // May be null when the north chunk is outside the border or not generated;
                // rendering then goes on without it.
                Supplier<ChunkSnapshot> cNorth = futureNorthChunk.join();

                NMinimap.async(() -> {
                    try {
                        boolean hasCeiling = world.hasCeiling();
                        int minY = PerWorldSettingsUtil.getMinY(world);
                        boolean skipCeiling = PerWorldSettingsUtil.getSkipCeiling(world);
                        Set<Material> ceilingBlocks = PerWorldSettingsUtil.getCeilingBlocks(world);

                        // On Paper the snapshot is taken here, when the supplier is called;
                        // otherwise it was already taken inside the sync task.
                        ChunkSnapshot chunkSnapshot = c.get();
                        ChunkSnapshot northChunkSnapshot = cNorth != null ? cNorth.get() : null;
                        // Only the 8 north rows nearest this chunk are kept: 16 x 8 = 128 cells.
                        BlockDataInfo[] northChunk = northChunkSnapshot != null ? new BlockDataInfo[128] : null;
                        BlockDataInfo[] currentChunk = new BlockDataInfo[256];

                        // The top bound is the configured max Y, capped to the world's highest
                        // block index and, for a layered entry, to the layer's start height.
                        int maxY = Math.min(PerWorldSettingsUtil.getMaxY(world), world.getMaxHeight() - 1);
                        if (chunk.layer() != null) {
                            maxY = Math.min(maxY, chunk.layer().renderFromY());
                        }

                        for (int x = 0; x < 16; x++) {
                            for (int z = 0; z < 16; z++) {
                                if (z < 8 && northChunkSnapshot != null) {
                                    // Rows are stored flipped so that index row 0 is the row
                                    // touching this chunk: z=0 reads north z=15, and z=7 reads
                                    // north z=8.
                                    northChunk[x + z * 16] = RenderUtil.getHighestBlockDataAt(northChunkSnapshot, x, 15 - z, minY, maxY, hasCeiling, skipCeiling, ceilingBlocks);
                                }
                                currentChunk[x + z * 16] = RenderUtil.getHighestBlockDataAt(chunkSnapshot, x, z, minY, maxY, hasCeiling, skipCeiling, ceilingBlocks);
                            }
                        }
                        int lastYLevel = 0;

                        Map<Integer, byte[]> scales = new HashMap<>();
                        // Scale s gives a (16/s) x (16/s) grid, so 16, 8, 4 and 2 cells wide, each
                        // cell read from the block grid by RenderUtil at that scale.
                        for (int scale : new int[]{1, 2, 4, 8}) {
                            byte[] bytes = new byte[(16 / scale) * (16 / scale)];
                            for (int x = 0; x < (16 / scale); x++) {
                                // Each cell is shaded against the cell north of it, so the running
                                // height restarts at the top of every column.
                                lastYLevel = 0;
                                for (int z = 0; z < (16 / scale); z++) {
                                    BlockDataInfo info = RenderUtil.getMostCommonOpaqueBlockData(currentChunk, x, z, scale);
                                    if (z == 0) {
                                        // The first row compares with the north chunk's edge;
                                        // without it the cell's own height is used, so the slope
                                        // term is 0, diff is ±0.2 and color drops by one.
                                        lastYLevel = northChunk != null ? RenderUtil.getMostCommonOpaqueBlockData(northChunk, x, 0, scale).yLevel() : info.yLevel();
                                    }
                                    byte color = ColorUtil.exactColor(info.color());
                                    int waterDepth = info.waterDepth();
                                    if (waterDepth != 0) {
                                        // x + z & 1 is (x + z) & 1, a checkerboard dither. Depth 3
                                        // on an odd cell gives 0.3 + 0.2 = 0.5, which is neither
                                        // below 0.5 nor above 0.9, so color drops by one; depth 9
                                        // on an odd cell gives 1.1 and color drops by two.
                                        double diff = waterDepth * .1 + (x + z & 1) * .2;
                                        if (diff < .5) {
                                        } else if (diff > .9) {
                                            color -= 2;
                                        } else {
                                            color--;
                                        }
                                    } else {
                                        int y = info.yLevel();
                                        // A rise over the north neighbour keeps the color and a
                                        // fall darkens it, with the slope term shrinking as scale
                                        // grows. At scale 1 a rise of 1 on an odd cell gives 0.8 +
                                        // 0.2 = 1.0, so the color is kept; a fall of 1 on an even
                                        // cell gives -0.8 - 0.2 = -1.0, so it drops by two.
                                        double diff = 4. * (y - lastYLevel) / (scale + 4) + ((x + z & 1) - 0.5) * .4;
                                        if (diff > .6) {
                                        } else if (diff < -.6) {
                                            color -= 2;
                                        } else {
                                            color--;
                                        }
                                    }
                                    // Cells are stored row by row along z, each row (16/scale)
                                    // wide.
                                    bytes[x + z * (16 / scale)] = color;
                                    lastYLevel = info.yLevel();
                                }
                            }
                            scales.put(scale, bytes);
                        }
                        // The same scale map goes to the in-memory tiles and the file cache, and
                        // the chunk's use time is stamped.
                        chunkManager.getLoadedTiles().put(chunk, scales);
                        chunkManager.getLastChunkUse().put(chunk, System.currentTimeMillis());
                        chunkManager.getChunkCache().saveToCache(chunk, scales);
                    } catch (Exception e1) {
                        NMinimap.getInstance().getLogger().log(Level.SEVERE, "Failed to render chunk tile", e1);
                    } finally {
                        chunkManager.finishChunkJob(chunk);
                    }
                });
            } catch (Exception e) {
                chunkManager.finishChunkJob(chunk);
                NMinimap.getInstance().getLogger().log(Level.SEVERE, "Failed to render chunk tile", e);
            }
        });
    }

    /**
     * Outside the world border this resolves to null without loading anything. Otherwise the chunk
     * is flagged as neighbour-loading for the whole load so ChunkListener skips it, and it is
     * loaded without generation. The flag is cleared when the load completes, whatever the
     * outcome, or at once if the call throws, which then becomes a failed future that renderChunk
     * logs.
     */
    private CompletableFuture<Supplier<ChunkSnapshot>> loadNorthChunkSnapshot(ChunkManager chunkManager, World world, ChunkEntry northChunkEntry) {
        if (!northChunkEntry.isInsideWorldBorder()) {
            return CompletableFuture.completedFuture(null);
        }
        chunkManager.markNeighborChunkLoading(northChunkEntry);
        try {
            return ChunkLoadingUtil
                .getChunkSnapshotAt(world, northChunkEntry.x(), northChunkEntry.z(), false)
                .whenComplete((v, ex) -> chunkManager.unmarkNeighborChunkLoading(northChunkEntry));
        } catch (Throwable t) {
            chunkManager.unmarkNeighborChunkLoading(northChunkEntry);
            return CompletableFuture.failedFuture(t);
        }
    }
}
