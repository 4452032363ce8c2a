/*
 * Checks the box's point and triangle tests against a unit box. Each triangle is chosen so that a
 * single group of separating axes, or contact on a face, decides the result.
 */
package com.melderex.basic.geometry;

import com.melderex.basic.geometry.entities.GaiaTriangle;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GaiaBoundingBoxTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own unit box
     * from the initializer.
     */
    private final GaiaBoundingBox unitBox = new GaiaBoundingBox();

    {
        unitBox.set(0, 0, 0, 1, 1, 1);
    }

    /**
     * Reads the nine numbers as three x, y, z points in order.
     */
    private static GaiaTriangle triangle(double... p) {
        return new GaiaTriangle(new Vector3d(p[0], p[1], p[2]), new Vector3d(p[3], p[4], p[5]), new Vector3d(p[6], p[7], p[8]));
    }

    @Test
    void triangleTestIsExactWhereABoundingBoxTestIsNot() {
        // Bounding boxes overlap, but the slanted plane x + y + z = 3.2 passes beside the corner
        // (1, 1, 1): only the triangle's normal separates them.
        assertFalse(unitBox.intersectsTriangle(triangle(3.2, 0, 0, 0, 3.2, 0, 0, 0, 3.2)));
        // The plane z = 0.5 cuts the box, but the triangle lies beyond the corner x + y = 2: only an
        // edge-by-axis cross product separates them.
        assertFalse(unitBox.intersectsTriangle(triangle(2.1, 0, 0.5, 0, 2.1, 0.5, 2.5, 2.5, 0.5)));
        // A large triangle through the box with no corner inside it.
        assertTrue(unitBox.intersectsTriangle(triangle(-5, -5, 0.5, 10, -5, 0.5, -5, 10, 0.5)));
        // Touching a face counts.
        assertTrue(unitBox.intersectsTriangle(triangle(1, 0.5, 0.5, 2, 0.5, 0.5, 2, 0.6, 0.7)));
        // Wholly beyond y = 1, yet no other axis separates it: the box axes are needed too.
        assertFalse(unitBox.intersectsTriangle(triangle(0.5, 1.3, 0.3, 1.5, 1.6, 0.6, 0.5, 1.1, 0.6)));
    }

    @Test
    void pointOnAFaceIsInside() {
        // (1, 0.5, 0) lies on the x = 1 and z = 0 faces at once, on an edge of the box.
        assertTrue(unitBox.intersectsPoint(new Vector3d(1, 0.5, 0)));
        // A point 0.0001 beyond y = 1 is already outside.
        assertFalse(unitBox.intersectsPoint(new Vector3d(0.5, 1.0001, 0.5)));
    }
}
