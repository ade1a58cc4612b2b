/* Stand-in of the server API. */
package org.bukkit.event.world;

import org.bukkit.World;

/**
 * Not cancellable, unlike Bukkit.
 */
public class WorldUnloadEvent {
    private final World world;

    public WorldUnloadEvent(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
