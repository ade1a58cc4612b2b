/* Stand-in of the server API: the map palette, index = colour id * 4 + shade; 0 to 3 transparent. */
package org.bukkit.map;

import java.awt.Color;

import org.bukkit.Material;

public final class MapPalette {
    private static final Color[] COLORS = new Color[256];

    static {
        int[] shades = {180, 220, 255, 135};
        // Only listed materials fill entries; other ids read transparent, unlike Bukkit.
        for (Material m : Material.values()) {
            int rgb = m.createBlockData().getMapColor().asRGB();
            for (int s = 0; m.mapId > 0 && s < 4; s++) {
                COLORS[m.mapId * 4 + s] = new Color((rgb >> 16 & 255) * shades[s] / 255, (rgb >> 8 & 255) * shades[s] / 255, (rgb & 255) * shades[s] / 255);
            }
        }
    }

    public static Color getColor(byte index) {
        Color c = COLORS[index & 255];
        return c != null ? c : new Color(0, 0, 0, 0);
    }
}
