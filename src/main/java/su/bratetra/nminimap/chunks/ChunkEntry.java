/*
 * One chunk of a world; a layer starts the render at a given height, null renders whole columns.
 */
package su.bratetra.nminimap.chunks;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public record ChunkEntry(String world, int x, int z, Layer layer) {

    public record Layer(int renderFromY) {
    }

    public World getWorld() {
        return Bukkit.getWorld(world);
    }

    public boolean isInsideWorldBorder() {
        World w = getWorld();
        return w != null && w.getWorldBorder().isInside(new Location(w, x * 16 + 8, 0, z * 16 + 8));
    }
}
