/*
 * The top block of a column: its map colour, its height and, for water, how deep the water is.
 */
package su.bratetra.nminimap.chunks;

import org.bukkit.Color;

public record BlockDataInfo(Color color, int yLevel, int waterDepth) {
}
