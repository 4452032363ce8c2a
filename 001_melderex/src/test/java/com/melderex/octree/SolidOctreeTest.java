/*
 * Tests SolidOctree from start to finish. Contents go in through addContentsIfIntersects and
 * makeTree is called. The result is then checked through extractSolidOctrees, the neighbour
 * getters, save and load, and the geodetic corner methods. voxelizedTree builds the shared
 * fixture, whose root spans 0..8 on every axis: depth-3 cells are then unit cubes, and a cell's
 * coordinate equals its lower corner. describe renders a whole tree as one string, so two trees
 * compare with a single assertEquals.
 */
package com.melderex.octree;

import com.melderex.basic.geometry.GaiaBoundingBox;
import com.melderex.basic.geometry.entities.GaiaTriangle;
import com.melderex.basic.geometry.octree.GaiaFaceContent;
import com.melderex.basic.geometry.octree.GaiaOctree;
import com.melderex.basic.geometry.octree.GaiaOctreeCoordinate;
import com.melderex.basic.geometry.octree.GaiaVertexContent;
import com.melderex.basic.geometry.octree.GeometryContent;
import com.melderex.basic.model.GaiaVertex;
import com.melderex.utils.GeodeticBox;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SolidOctreeTest {
    /**
     * GaiaBoundingBox takes its bounds only through set, so this helper builds one in a single
     * call.
     */
    private static GaiaBoundingBox box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        GaiaBoundingBox box = new GaiaBoundingBox();
        box.set(minX, minY, minZ, maxX, maxY, maxZ);
        return box;
    }

    /**
     * Reads the nine numbers as three points and wraps the triangle as a face content.
     */
    private static GaiaFaceContent face(double... p) {
        return new GaiaFaceContent(new GaiaTriangle(new Vector3d(p[0], p[1], p[2]), new Vector3d(p[3], p[4], p[5]), new Vector3d(p[6], p[7], p[8])));
    }

    /**
     * Leaves out the depth, since each test compares cells of a single depth.
     */
    private static String key(GaiaOctreeCoordinate coordinate) {
        return coordinate.getX() + "," + coordinate.getY() + "," + coordinate.getZ();
    }

    /**
     * Root 0..8 on each axis, cells of 1 at depth 3. The slanted triangle lies in the plane
     * x + y = 2.5 near z = 0: its bounding box covers cells (0..2, 0..2, 0), of which it touches
     * only five.
     */
    private static SolidOctree voxelizedTree() {
        SolidOctree root = new SolidOctree(null, box(0, 0, 0, 8, 8, 8), 3);
        GaiaVertex vertex = new GaiaVertex();
        // The vertex lies in cell (7, 0, 7), against the root's upper x and z faces, which the
        // edge-cell checks depend on.
        vertex.setPosition(new Vector3d(7.5, 0.5, 7.5));
        // The second face is flat at z = 5.2, with x and y within 5.2..5.8, so it falls only in
        // cell (5, 5, 5).
        List<GeometryContent> contents = List.of(
                face(2.4, 0.1, 0.2, 0.1, 2.4, 0.2, 1.25, 1.25, 0.8),
                face(5.2, 5.2, 5.2, 5.8, 5.2, 5.2, 5.2, 5.8, 5.2),
                new GaiaVertexContent(vertex));
        root.addContentsIfIntersects(contents, null);
        // All contents are added before makeTree, and the tests read the tree it leaves.
        root.makeTree();
        return root;
    }

    /**
     * Every node's depth, place and solid flag, depth-first.
     */
    private static String describe(GaiaOctree<GeometryContent> node) {
        // The cast assumes every node is a SolidOctree. Each node prints as depth:x,y,z:solid,
        // with its children bracketed in index order, so the string also fixes child order.
        StringBuilder text = new StringBuilder(node.getDepth() + ":" + key(node.getCoordinate()) + ":" + ((SolidOctree) node).isSolid());
        if (node.getChildren() != null) {
            for (GaiaOctree<GeometryContent> child : node.getChildren()) {
                text.append('[').append(describe(child)).append(']');
            }
        }
        return text.toString();
    }

    @Test
    void voxelizesContentsAndExtractsTheSolidCellsAtADepth() {
        List<SolidOctree> cells = new ArrayList<>();
        // Depth 3 is the unit-cube level, and the solid cells at that depth are collected into the
        // list.
        voxelizedTree().extractSolidOctrees(3, cells);

        Set<String> keys = new TreeSet<>();
        for (SolidOctree cell : cells) {
            GaiaOctreeCoordinate c = cell.getCoordinate();
            keys.add(key(c));
            GaiaBoundingBox box = cell.getBoundingBox();
            // Each cell's box must be the unit cube at its coordinate, because the root spans 0..8
            // and 8 / 2^3 = 1.
            assertEquals(List.of((double) c.getX(), (double) c.getY(), (double) c.getZ(), c.getX() + 1.0, c.getY() + 1.0, c.getZ() + 1.0),
                    List.of(box.getMinX(), box.getMinY(), box.getMinZ(), box.getMaxX(), box.getMaxY(), box.getMaxZ()));
        }
        // Five cells come from the slanted face, one from the small face and one from the vertex.
        // Cells where x + y cannot reach 2.5, such as (0, 0, 0) with at most 2 and (2, 1, 0) with
        // at least 3, are absent.
        assertEquals(Set.of("1,0,0", "0,1,0", "2,0,0", "1,1,0", "0,2,0", "5,5,5", "7,0,7"), keys);
        // A size of 7 alongside seven distinct keys shows that no cell was extracted twice.
        assertEquals(7, cells.size());
    }

    @Test
    void findsTheSixNeighboursAcrossParents() {
        List<SolidOctree> cells = new ArrayList<>();
        voxelizedTree().extractSolidOctrees(3, cells);
        // (1, 1, 0) sits in the depth-2 parent (0, 0, 0), so some of its neighbours lie under
        // other parents.
        SolidOctree cell = cells.stream().filter(c -> key(c.getCoordinate()).equals("1,1,0")).findFirst().orElseThrow();

        assertEquals("0,1,0", key(cell.getNeighborLeft().getCoordinate()));
        // (2, 1, 0) holds nothing but exists, because its depth-2 parent (1, 0, 0) also holds the
        // solid cell (2, 0, 0) and was divided; a neighbour need not be solid.
        assertEquals("2,1,0", key(cell.getNeighborRight().getCoordinate()));
        assertEquals("1,0,0", key(cell.getNeighborFront().getCoordinate()));
        assertEquals("1,2,0", key(cell.getNeighborRear().getCoordinate()));
        // (1, 1, 1) lies under the same depth-2 parent (0, 0, 0), which the slanted face divided.
        assertEquals("1,1,1", key(cell.getNeighborTop().getCoordinate()));
        // The neighbour is a cell at the same depth, not a coarser ancestor.
        assertEquals(3, cell.getNeighborRight().getDepth());
        // z = 0 is the root's edge.
        assertNull(cell.getNeighborBottom());

        SolidOctree edgeCell = cells.stream().filter(c -> key(c.getCoordinate()).equals("7,0,7")).findFirst().orElseThrow();
        // x = 8 and z = 8 would fall outside the 0..8 root at depth 3, so both of these neighbours
        // are null.
        assertNull(edgeCell.getNeighborRight());
        assertNull(edgeCell.getNeighborTop());
        // (5,5,6) lies under the depth-2 cell (2,2,3), which held nothing and was never divided.
        SolidOctree lonelyCell = cells.stream().filter(c -> key(c.getCoordinate()).equals("5,5,5")).findFirst().orElseThrow();
        assertNull(lonelyCell.getNeighborTop());
        // (4, 5, 5) shares the depth-2 parent (2, 2, 2) with (5, 5, 5), so it exists even though
        // it is empty.
        assertEquals("4,5,5", key(lonelyCell.getNeighborLeft().getCoordinate()));
    }

    @Test
    void savesAndLoadsTheSameTree(@TempDir Path dir) {
        SolidOctree root = voxelizedTree();
        Path file = dir.resolve("octree.bin");
        root.save(file);

        // The tree to load starts with an empty box and a different third argument, so matching
        // bounds and limit depth can only come from the file.
        SolidOctree loaded = new SolidOctree(null, new GaiaBoundingBox(), 1);
        loaded.load(file.toFile());

        GaiaBoundingBox box = loaded.getBoundingBox();
        assertEquals(List.of(0.0, 0.0, 0.0, 8.0, 8.0, 8.0), List.of(box.getMinX(), box.getMinY(), box.getMinZ(), box.getMaxX(), box.getMaxY(), box.getMaxZ()));
        assertEquals(3, loaded.getLimitDepth());
        // Equal describe strings mean the same nodes, coordinates, solid flags and child order.
        assertEquals(describe(root), describe(loaded));
    }

    @Test
    void vertexWithoutPositionIsAnError() {
        SolidOctree root = new SolidOctree(null, box(0, 0, 0, 1, 1, 1), 2);
        List<GeometryContent> contents = List.of(new GaiaVertexContent(new GaiaVertex()));
        // A vertex whose position was never set makes the call throw; any RuntimeException passes.
        assertThrows(RuntimeException.class, () -> root.addContentsIfIntersects(contents, null));
    }

    @Test
    void givesTheGeodeticBoxInWorldAndLocalCoordinates() {
        // The box is in degrees and meters: 0.001° square near longitude 127 and latitude 37, and
        // 100 m tall.
        SolidOctree cell = new SolidOctree(null, box(127, 37, 0, 127.001, 37.001, 100), 3);

        GeodeticBox world = cell.getGeodeticBoxWC();
        // The world corners are Earth-centred meters, so a tolerance of 1e-3 is one millimetre.
        assertVector(-3069252.4760, 4073035.6046, 3817393.1603, world.getLeftFrontBottom(), 1e-3);
        assertVector(-3069331.4316, 4072992.4764, 3817541.9734, world.getRightRearTop(), 1e-3);

        // The local origin given in degrees is the box's own lower corner, so that corner maps to
        // zero.
        GeodeticBox local = cell.getGeodeticBoxLC(new Vector3d(127, 37, 0));
        assertVector(0, 0, 0, local.getLeftFrontBottom(), 1e-6);
        assertVector(0, 0, 100, local.getLeftFrontTop(), 1e-6);
        // 0.001° of longitude is about 89 m at latitude 37 and 0.001° of latitude about 111 m,
        // which shows that local x runs east and y north.
        assertVector(89.012, 0, 0, local.getRightFrontBottom(), 0.01);
        assertVector(0, 110.978, 0, local.getLeftRearBottom(), 0.01);
    }

    private static void assertVector(double x, double y, double z, Vector3d actual, double tolerance) {
        assertEquals(x, actual.x, tolerance);
        assertEquals(y, actual.y, tolerance);
        assertEquals(z, actual.z, tolerance);
    }
}
