/*
 * Global settings, read by NMinimap on enable.
 */
package su.bratetra.nminimap.util.config;

public class Config {
    public static boolean renderNewChunks;
}
