/*
 * The file cache: <folder>/<world>/<x>_<z> holds the grids of scales 1, 2, 4 and 8 in that order.
 */
package su.bratetra.nminimap.chunks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import su.bratetra.nminimap.util.PerWorldSettingsUtil;

public class ChunkCache {
    private final File folder;

    public ChunkCache(File folder) {
        this.folder = folder;
    }

    /**
     * The layer is not part of the path, so entries that differ only by layer share one file.
     */
    private File fileOf(ChunkEntry entry) {
        return new File(new File(folder, entry.world()), entry.x() + "_" + entry.z());
    }

    /**
     * Existence alone counts, so an empty file reads as cached.
     */
    public boolean hasInCache(ChunkEntry entry) {
        return fileOf(entry).exists();
    }

    /**
     * Writes the four grids back to back with no header, so 16-wide grids give 256 + 64 + 16 + 4 =
     * 340 bytes; a scale missing from the map makes write throw NullPointerException.
     */
    public void saveToCache(ChunkEntry entry, Map<Integer, byte[]> scales) throws IOException {
        if (!PerWorldSettingsUtil.getAllowFileCache(entry.world())) return;
        File file = fileOf(entry);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            for (int scale : new int[]{1, 2, 4, 8}) out.write(scales.get(scale));
        }
    }
}
