/* Stand-in of the server API: a world's border. */
package org.bukkit;

public interface WorldBorder {
    boolean isInside(Location location);
}
