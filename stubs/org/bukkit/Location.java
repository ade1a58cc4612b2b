/* Stand-in of the server API. */
package org.bukkit;

public class Location {
    private final double x, z;

    /**
     * Drops world and y.
     */
    public Location(World world, double x, double y, double z) {
        this.x = x;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }
}
