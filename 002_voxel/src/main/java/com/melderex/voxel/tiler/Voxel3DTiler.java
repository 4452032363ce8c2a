/*
 * Builds a 3D Tiles tileset.json from a folder tree of prebuilt glb tiles laid out as L/X/Y/Z. run
 * validates the input, prepares the output folder and the asset and root nodes, then calls
 * processOctreeLevel on one fixed starting tile. processOctreeLevel fills in a node for each tile
 * whose glb exists: its bounding region, its transform, its geometric error and its content uri.
 * It then recurses into the eight octree children. Each call passes its own world matrix down, so
 * every child stores a transform relative to its parent. After the recursion, run copies the
 * root's error to the top level and writes pretty-printed JSON.
 */
package com.melderex.voxel.tiler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melderex.basic.geometry.GaiaBoundingBox;
import com.melderex.structure.TileCoordinates;
import com.melderex.util.GlobeUtils;
import com.melderex.utils.GeoDataCubeUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import lombok.extern.slf4j.Slf4j;
import org.joml.Matrix4d;
import org.joml.Vector3d;

@Slf4j
public class Voxel3DTiler {

    public void run(String inputFolder, String outputPath) {
        log.info("Running 3D tiling process...");
        File folder = new File(inputFolder);
        if (!folder.exists() || !folder.isDirectory()) {
            log.error("Folder does not exist: {}", inputFolder);
            return;
        }

        // The level folders only serve to reject an empty input here, because the recursion builds
        // its own paths from tile coordinates.
        File[] levelFolders = folder.listFiles(File::isDirectory);
        if (levelFolders == null || levelFolders.length == 0) {
            log.error("No level folders found in: {}", inputFolder);
            return;
        }

        File outputDir = new File(outputPath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode tileset = mapper.createObjectNode();

        ObjectNode asset = tileset.putObject("asset");
        asset.put("version", "1.1");

        ObjectNode root = mapper.createObjectNode();
        tileset.set("root", root);
        // Tiling always starts from this single tile, so only glb files inside its octree subtree
        // can reach the tileset.
        int L = 0;
        int X = 8;
        int Y = 3;
        int Z = 0;
        TileCoordinates tileCoordinates = new TileCoordinates(L, X, Y, Z); // Start with the first level
        // A null parent marks the root, so the root keeps the unrotated frame matrix as its
        // transform.
        processOctreeLevel(tileCoordinates, root, null, inputFolder, outputPath, mapper);

        //geometricError 설정
        if (root.has("geometricError")) {
            // If the root glb is missing, root stays empty and the else branch writes 0.0 instead.
            tileset.put("geometricError", root.get("geometricError").asDouble());
        } else {
            tileset.put("geometricError", 0.0);
        }

        File tilesetFile = new File(outputDir, "tileset.json");
        try (FileWriter fileWriter = new FileWriter(tilesetFile)) {
            mapper.writerWithDefaultPrettyPrinter().writeValue(fileWriter, tileset);
            log.info("tileset.json file created at: {}", tilesetFile.getAbsolutePath());
        } catch (IOException e) {
            log.error("Failed to write tileset.json file at: {}", tilesetFile.getAbsolutePath(), e);
        }
    }

    /**
     * Fills jsonNode for one tile and its descendants. When the tile's folder or glb is absent, it
     * returns before writing boundingVolume, and the caller uses that absence to drop the node.
     */
    private void processOctreeLevel(TileCoordinates tileCoordinates, ObjectNode jsonNode, Matrix4d parentTransformMat, String inputFolder, String outputPath, ObjectMapper mapper) {
        int L = tileCoordinates.getDepth();
        int X = tileCoordinates.getX();
        int Y = tileCoordinates.getY();
        int Z = tileCoordinates.getZ();
        // For example, tile (1,17,6,1) resolves to L1/X17/Y6/Z1/L1_X17_Y6_Z1.glb under
        // inputFolder.
        String glbFolderPath = "/L" + L + "/X" + X + "/Y" + Y + "/Z" + Z;
        File glbFolder = new File(inputFolder, glbFolderPath);
        if (!glbFolder.exists()) {
            return;
        }

        String glbFileName = String.format("L%d_X%d_Y%d_Z%d.glb", L, X, Y, Z);
        File glbFile = new File(glbFolder, glbFileName);
        if (!glbFile.exists()) {
            return;
        }

        // Box X and Y are in degrees, since they are converted to radians below, while Z values
        // are used as heights unchanged.
        GaiaBoundingBox boundingBox = GeoDataCubeUtils.getBoundingBoxOfTile(tileCoordinates);

        //region 추가
        ArrayNode region = mapper.createArrayNode()
            .add(Math.toRadians(boundingBox.getMinX()))
            .add(Math.toRadians(boundingBox.getMinY()))
            .add(Math.toRadians(boundingBox.getMaxX()))
            .add(Math.toRadians(boundingBox.getMaxY()))
            .add(boundingBox.getMinZ())
            .add(boundingBox.getMaxZ());

        // The region array follows the 3D Tiles order: west, south, east and north in radians,
        // then minimum and maximum height.
        ObjectNode boundingVolumeNode = mapper.createObjectNode();
        boundingVolumeNode.set("region", region);
        jsonNode.set("boundingVolume", boundingVolumeNode);
        // With REPLACE, the children that exist are drawn in place of this tile once they are
        // refined.
        jsonNode.put("refine", "REPLACE");

        double longitudeCenterDeg = (boundingBox.getMinX() + boundingBox.getMaxX()) / 2.0;
        double latitudeCenterDeg = (boundingBox.getMinY() + boundingBox.getMaxY()) / 2.0;
        // The frame origin sits at the horizontal centre of the box but at its minimum height, not
        // its middle.
        double height = boundingBox.getMinZ();
        Vector3d cartesian = GlobeUtils.geographicToCartesianWgs84(new Vector3d(longitudeCenterDeg, latitudeCenterDeg, height));

        Matrix4d transformMatrix = GlobeUtils.transformMatrixAtCartesianPointWgs84(cartesian);
        Matrix4d transformMatLocal = new Matrix4d(transformMatrix);
        // For a non-root tile, the world matrix is rotated -90° about X and then expressed as
        // inverse(parent) * world, so that parent * local gives back the rotated world matrix.
        if (parentTransformMat != null) {
            Matrix4d rotationMatrix = new Matrix4d().rotateX(-Math.PI / 2.0);
            transformMatrix = transformMatrix.mul(rotationMatrix, new Matrix4d());
            Matrix4d parentInverse = new Matrix4d(parentTransformMat).invert();
            transformMatLocal = parentInverse.mul(transformMatrix, new Matrix4d());
        }

        double[] transformArray = new double[16];
        // JOML writes the matrix in column-major order, which is the order the 3D Tiles transform
        // array expects.
        transformMatLocal.get(transformArray); // Matrix4d를 1D 배열로 변환

        // transform 노드 추가
        ArrayNode transform = jsonNode.putArray("transform");
        for (double v : transformArray) {
            transform.add(v);
        }

        // geometricError 추가
        double latitudeLength = GeoDataCubeUtils.getSizeMetersTile(L);

        // The error is 5% of the tile size at this level; a 1000 m tile gives 50.0.
        jsonNode.put("geometricError", 5.0/100 * latitudeLength);

        //content.uri 추가
        // 3D Tiles resolves this uri relative to tileset.json, which is written to the output
        // folder, so it leads from there to the glb in the input folder.
        Path outputFolder = Paths.get(outputPath).toAbsolutePath().normalize();
        // For example, an output of /out and a glb at /in/L0/X8/Y3/Z0/L0_X8_Y3_Z0.glb give
        // ../in/L0/X8/Y3/Z0/L0_X8_Y3_Z0.glb, with separators forced to '/' for the uri.
        String glbUrl = outputFolder.relativize(glbFile.toPath().toAbsolutePath().normalize()).toString().replace(File.separatorChar, '/');
        ObjectNode contentNode = mapper.createObjectNode();
        contentNode.put("uri", glbUrl);
        jsonNode.set("content", contentNode);

        // Process children nodes (octree partitioning)
        ArrayNode children = null; // Lazy-initialized children array
        // Bit 0 of i offsets X, bit 1 offsets Y and bit 2 offsets Z; for example, i=5 under
        // (0,8,3,0) gives (1,17,6,1).
        for (int i = 0; i < 8; i++) {
            TileCoordinates childTileCoordinates = new TileCoordinates(
                    L + 1,
                    X * 2 + (i % 2),
                    Y * 2 + ((i / 2) % 2),
                    Z * 2 + (i / 4));
            ObjectNode childNode = mapper.createObjectNode();
            // The child receives this tile's world matrix, which is rotated unless this is the
            // root, and builds its local transform from it.
            processOctreeLevel(childTileCoordinates, childNode, transformMatrix, inputFolder, outputPath, mapper);

            if (childNode.has("boundingVolume")) {
                // The array is created only for the first existing child, so a leaf never gets an
                // empty children key.
                if (children == null) {
                    children = mapper.createArrayNode();
                    jsonNode.set("children", children);
                }
                children.add(childNode); // Add valid child nodes to the array
            }
        }

        // geometricError 최하단 노드의 경우 0.0 지정
        if (!jsonNode.has("children")) {
            // This overrides the 5% value written above, so leaves report 0.0.
            jsonNode.put("geometricError", 0.0);
        }
    }

}
