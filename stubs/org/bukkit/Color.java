/* Stand-in of the server API. */
package org.bukkit;

public final class Color {
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    /**
     * No range check; Bukkit rejects values above 0xFFFFFF.
     */
    public static Color fromRGB(int rgb) {
        return new Color(rgb);
    }

    public int asRGB() {
        return rgb;
    }

}
