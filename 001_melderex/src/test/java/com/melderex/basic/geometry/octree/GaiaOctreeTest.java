/*
 * Exercises GaiaOctree through SolidOctree on a 2 by 4 by 6 root. Each axis has a different split
 * point, so a wrong mapping from bits to axes would show in the bounds.
 */
package com.melderex.basic.geometry.octree;

import com.melderex.basic.geometry.GaiaBoundingBox;
import com.melderex.octree.SolidOctree;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class GaiaOctreeTest {
    private static SolidOctree root() {
        GaiaBoundingBox box = new GaiaBoundingBox();
        box.set(0, 0, 0, 2, 4, 6);
        return new SolidOctree(null, box, 3);
    }

    @Test
    void childIndexBitsPickTheUpperHalves() {
        SolidOctree root = root();
        // Divides the root once, directly with createChildren.
        root.createChildren();
        for (int i = 0; i < 8; i++) {
            GaiaOctree<GeometryContent> child = root.getChildren().get(i);
            int bitX = i & 1;
            int bitY = (i >> 1) & 1;
            // i >> 2 needs no mask because i stays below 8.
            int bitZ = i >> 2;
            GaiaBoundingBox box = child.getBoundingBox();
            // Expected bounds follow the split points 1, 2 and 3: child i = 3 has x 1..2, y 2..4
            // and z 0..3.
            assertEquals(List.of(bitX * 1.0, bitY * 2.0, bitZ * 3.0, bitX + 1.0, bitY * 2.0 + 2, bitZ * 3.0 + 3),
                    List.of(box.getMinX(), box.getMinY(), box.getMinZ(), box.getMaxX(), box.getMaxY(), box.getMaxZ()));
            GaiaOctreeCoordinate coordinate = child.getCoordinate();
            assertEquals(List.of(1, bitX, bitY, bitZ), List.of(coordinate.getDepth(), coordinate.getX(), coordinate.getY(), coordinate.getZ()));
            // getRoot follows the parent link back to the node built here.
            assertSame(root, child.getRoot());
        }
    }

    @Test
    void findsOnlyNodesThatExist() {
        SolidOctree root = root();
        root.createChildren();
        // Child 6 has coordinate (1, 0, 1, 1), and its child 3 adds bits x 1, y 1, z 0, which
        // gives (2, 1, 3, 2).
        GaiaOctree<GeometryContent> child = root.getChildren().get(6);
        child.createChildren();
        GaiaOctree<GeometryContent> grandChild = child.getChildren().get(3);

        assertSame(root, root.findOctreeByCoordinate(new GaiaOctreeCoordinate(0, 0, 0, 0)));
        // The search starts at the root and must pass through child 6 to reach the grandchild.
        assertSame(grandChild, root.findOctreeByCoordinate(new GaiaOctreeCoordinate(2, 1, 3, 2)));
        // Child 1 was never divided, and a node does not find what lies outside it.
        assertNull(root.findOctreeByCoordinate(new GaiaOctreeCoordinate(2, 2, 0, 0)));
        // From child (1, 0, 1, 1), the target (2, 2, 0, 0) shifted by one gives (1, 0, 0) rather
        // than (0, 1, 1), so it is outside.
        assertNull(child.findOctreeByCoordinate(new GaiaOctreeCoordinate(2, 2, 0, 0)));
    }
}
