/*
 * Runs VoxelMain from start to finish on a temporary folder of empty glb files laid out as L/X/Y/Z
 * tile folders, then reads the written tileset.json with Jackson. The two level-1 tiles nest
 * inside the level-0 tile (8, 3, 0): X16 and X17 halve to 8, Y6 and Y7 to 3, and Z0 and Z1 to 0.
 */
package com.melderex.voxel.command;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VoxelMainTest {
    private static void addTile(Path input, String folder) throws IOException {
        Path tileFolder = Files.createDirectories(input.resolve(folder));
        // Each glb is named after its folder with slashes turned to underscores, so L0/X8/Y3/Z0
        // gives L0_X8_Y3_Z0.glb; the files stay empty.
        Files.createFile(tileFolder.resolve(folder.replace('/', '_') + ".glb"));
    }

    @Test
    void writesTilesetOfTheTilesThatExist(@TempDir Path dir) throws IOException {
        Path input = dir.resolve("tiles");
        addTile(input, "L0/X8/Y3/Z0");
        addTile(input, "L1/X16/Y6/Z0");
        addTile(input, "L1/X17/Y7/Z1");
        // A tile folder without its glb is left out.
        Files.createDirectories(input.resolve("L1/X16/Y7/Z0"));
        Path output = dir.resolve("out");

        assertEquals(0, VoxelMain.run(new String[]{"--input", input.toString(), "--output", output.toString()}));

        JsonNode tileset = new ObjectMapper().readTree(output.resolve("tileset.json").toFile());
        assertEquals("1.1", tileset.at("/asset/version").asText());
        JsonNode root = tileset.get("root");
        JsonNode region = root.at("/boundingVolume/region");
        // The expected region is the level-0 tile's box in radians, ordered west, south, east,
        // north, then minimum and maximum height.
        double[] expected = {Math.toRadians(108), Math.toRadians(18), Math.toRadians(144), Math.toRadians(54), 0, 4007501.6685578483};
        for (int i = 0; i < 6; i++) {
            assertEquals(expected[i], region.get(i).asDouble(), 1e-6);
        }
        assertEquals(16, root.get("transform").size());
        // The root's error is 0.05 times the level-0 tile size in meters, while the leaf tile
        // checked below has 0.
        assertEquals(0.05 * 4007501.6685578483, root.get("geometricError").asDouble(), 1e-6);
        // Content uris resolve from the output folder, where tileset.json is, to the glb files.
        assertEquals("../tiles/L0/X8/Y3/Z0/L0_X8_Y3_Z0.glb", root.at("/content/uri").asText());

        JsonNode children = root.get("children");
        // Two children: the level-1 tiles that have glb files, in the order checked below.
        assertEquals(2, children.size());
        assertEquals("../tiles/L1/X16/Y6/Z0/L1_X16_Y6_Z0.glb", children.get(0).at("/content/uri").asText());
        assertEquals("../tiles/L1/X17/Y7/Z1/L1_X17_Y7_Z1.glb", children.get(1).at("/content/uri").asText());
        assertEquals(16, children.get(1).get("transform").size());
        assertEquals(0.0, children.get(1).get("geometricError").asDouble());
        assertFalse(children.get(1).has("children"));
    }

    @Test
    void missingInputOptionOrFolderWritesNoTileset(@TempDir Path dir) {
        Path output = dir.resolve("out");
        // System.out is swapped to capture the usage text and restored in finally, so a failed
        // assertion cannot leave later tests printing into the buffer.
        PrintStream standardOut = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            assertEquals(1, VoxelMain.run(new String[]{"--output", output.toString()}));
        } finally {
            System.setOut(standardOut);
        }
        assertTrue(printed.toString().contains("usage:"));
        assertTrue(printed.toString().contains("--input"));

        // Its status is not checked; only the absence of a tileset for a missing input folder is
        // asserted.
        VoxelMain.run(new String[]{"--input", dir.resolve("missing").toString(), "--output", output.toString()});
        assertFalse(Files.exists(output.resolve("tileset.json")));
    }
}
