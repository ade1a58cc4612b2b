/*
 * A map colour's palette index at full brightness (id * 4 + 2), or 2, transparent, if none.
 */
package su.bratetra.nminimap.util;

import org.bukkit.Color;
import org.bukkit.map.MapPalette;

public class ColorUtil {

    public static byte exactColor(Color color) {
        for (int i = 6; i < 256 && color.asRGB() != 0; i += 4) {
            if ((MapPalette.getColor((byte) i).getRGB() & 0xFFFFFF) == color.asRGB()) return (byte) i;
        }
        return 2;
    }
}
