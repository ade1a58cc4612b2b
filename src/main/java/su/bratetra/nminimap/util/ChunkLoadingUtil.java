/*
 * Fetches a chunk snapshot as a future of a supplier. When Paper's classes are present it uses
 * Paper's async chunk loading; otherwise it loads the chunk in a sync task. A null result means no
 * chunk was available.
 */
package su.bratetra.nminimap.util;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.bukkit.Chunk;
import org.bukkit.ChunkSnapshot;
import org.bukkit.World;

import su.bratetra.nminimap.NMinimap;

public class ChunkLoadingUtil {
    private static boolean isPaper;

    static {
        // Paper is detected once, by whether a Paper-only class loads.
        try {
            Class.forName("com.destroystokyo.paper.utils.PaperPluginLogger");
            isPaper = true;
        } catch (Exception ex) {
            isPaper = false;
        }
    }

    public static boolean isPaper() {
        return isPaper;
    }

    public static CompletableFuture<Supplier<ChunkSnapshot>> getChunkSnapshotAt(World w, int x, int z) {
        // Loads with generation allowed.
        return getChunkSnapshotAt(w, x, z, true);
    }

    public static CompletableFuture<Supplier<ChunkSnapshot>> getChunkSnapshotAt(World w, int x, int z, boolean generate) {
        if (isPaper) {
            // The snapshot is not taken here; it is taken by whichever thread later calls the
            // supplier.
            return w.getChunkAtAsync(x, z, generate).thenApply(chunk ->
                chunk != null ? () ->
                    takeSnapshot(chunk)
                    : null);
        }
        CompletableFuture<Supplier<ChunkSnapshot>> future = new CompletableFuture<>();
        NMinimap.sync(() -> {
            try {
                // Without generation, a missing chunk yields no snapshot, as in the Paper path
                if (!generate && !w.isChunkGenerated(x, z)) {
                    future.complete(null);
                    return;
                }
                // The snapshot is taken inside the sync task, so the supplier only hands back the
                // finished snapshot.
                ChunkSnapshot snapshot = takeSnapshot(w.getChunkAt(x, z));
                future.complete(() -> snapshot);
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        return future;
    }

    private static ChunkSnapshot takeSnapshot(Chunk chunk) {
        // Includes the highest block Y per column, but neither biome nor biome temperature and
        // rainfall data.
        return chunk.getChunkSnapshot(true, false, false);
    }
}
