/*
 * The jobs through the stand-in server, then the render rules that they rest on.
 */
package su.bratetra.nminimap;

import static org.junit.jupiter.api.Assertions.*;
import static standin.StandInServer.*;

import java.nio.file.*;
import java.util.*;

import org.bukkit.*;
import org.junit.jupiter.api.*;

import standin.StandInWorld;
import su.bratetra.nminimap.chunks.*;
import su.bratetra.nminimap.util.*;
import su.bratetra.nminimap.util.config.Config;

class NMinimapTest {

    @BeforeAll
    static void enable() throws Exception {
        try (var old = Files.walk(Files.createDirectories(Path.of("plugins")))) {
            old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        start();
        // The stub getConfig rereads the file, so this appended nocache section is seen from now
        // on.
        Files.writeString(Path.of("plugins/NMinimap/config.yml"), "  nocache:\n    allow-file-cache: false\n", StandardOpenOption.APPEND);
    }

    static Map<Integer, byte[]> load(StandInWorld world, int x, int z) throws Exception {
        SERVER.runTask(null, () -> world.getChunkAt(x, z));
        SERVER.awaitIdle();
        return NMinimap.getInstance().getChunkManager().getLoadedTiles().get(new ChunkEntry(world.getName(), x, z, null));
    }

    @Test
    void rendersLoadedChunkOnBothPaths() throws Exception {
        // Runs both paths via a private static flag, which is reset to false after each load.
        var isPaper = ChunkLoadingUtil.class.getDeclaredField("isPaper");
        isPaper.setAccessible(true);
        for (boolean paper : new boolean[]{false, true}) {
            isPaper.set(null, paper);
            var world = land("render" + paper, 1e9);
            world.generated().add("0,-1");
            var tiles = load(world, 0, 0);
            isPaper.set(null, false);
            // Palette index is colour id * 4 + shade (stub shades 180, 220, 255, 135): grass gives
            // 4, 5, 6, water 50, 49. Grid index is column + 16 * row: 68 and 69 are (4,4) and
            // (5,4) in the lake, 129 is (1,8).
            byte[] grid = tiles.get(1);
            // A fall on row 0, level grass, a lake 3 deep, a rise on row 8.
            assertArrayEquals(new byte[]{4, 5, 50, 49, 6}, new byte[]{grid[0], grid[32], grid[68], grid[69], grid[129]});
            // Each scale divides the side: 16 x 16 = 256, 8 x 8 = 64, 4 x 4 = 16.
            assertArrayEquals(new int[]{256, 64, 16}, new int[]{grid.length, tiles.get(2).length, tiles.get(4).length});
            // Scale 8 gives four cells, all level grass: even the lake cell has 48 grass to 16
            // water.
            assertArrayEquals(new byte[]{5, 5, 5, 5}, tiles.get(8));
            assertEquals(340, Files.size(Path.of("plugins/NMinimap/cache/render" + paper + "/0_0")));
            // A second request returns the same map instance from memory.
            assertSame(tiles, NMinimap.getInstance().getChunkManager().getOrRenderChunk(new ChunkEntry(world.getName(), 0, 0, null)));
        }
    }

    @Test
    void skipRulesLeaveNoTile() throws Exception {
        Config.renderNewChunks = false;
        assertNull(load(land("off", 1e9), 0, 0));
        Config.renderNewChunks = true;
        assertNull(load(land("nocache", 1e9), 0, 0));
        Files.createFile(Files.createDirectories(Path.of("plugins/NMinimap/cache/cached")).resolve("0_0"));
        assertNull(load(land("cached", 1e9), 0, 0));
        // Border 32 round 0,0: chunk 1,1 centres at 24, 24, beyond the half-width 16, so it lies
        // outside.
        assertNull(load(land("border", 32), 1, 1));
        var north = land("north", 1e9);
        north.generated().add("0,-1");
        assertNotNull(load(north, 0, 0));
        assertNull(load(north, 0, -1));
    }

    @Test
    void worldUnloadDropsOnlyItsTiles() throws Exception {
        StandInWorld gone = land("gone", 1e9), kept = land("kept", 1e9);
        load(gone, 0, 0);
        assertNotNull(load(kept, 0, 0));
        gone.unload();
        // The world still lists 0,0 as loaded, so getChunkAt fires no new load event and nothing
        // renders it again.
        assertNull(load(gone, 0, 0));
        assertNotNull(load(kept, 0, 0));
    }

    @Test
    void renderRules() {
        // Column 0: bedrock over air over netherrack; column 1: air only.
        var c = new StandInWorld.StandInChunk(new StandInWorld("rules", 0, 128, true, 1, (x, y, z) ->
            x == 1 || y < 127 && y > 99 ? Material.AIR : y == 127 ? Material.BEDROCK : Material.NETHERRACK), 0, 0);
        // Bedrock at 127 is skipped as ceiling, then air from 126 to 100, so netherrack at 99 is
        // found.
        assertEquals(99, RenderUtil.getHighestBlockDataAt(c, 0, 0, 0, 127, true, true, Set.of(Material.BEDROCK)).yLevel());
        // The air column's top is floor 0, below minY 10, so rgb 0 at minY comes back.
        BlockDataInfo none = RenderUtil.getHighestBlockDataAt(c, 1, 0, 10, 127, true, true, Set.of());
        assertArrayEquals(new int[]{0, 10}, new int[]{none.color().asRGB(), none.yLevel()});
        assertEquals(2, ColorUtil.exactColor(Color.fromRGB(0x123456)));
        assertEquals(0, PerWorldSettingsUtil.getMinY(new StandInWorld("flat", 0, 0, false, 1, null)));
    }
}
