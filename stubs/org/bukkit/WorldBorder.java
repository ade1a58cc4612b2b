/* Stand-in of the server API. */
package org.bukkit;

public interface WorldBorder {
    boolean isInside(Location location);
}
