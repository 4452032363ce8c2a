/*
 * Each neighbour getter returns a new coordinate one step along one axis at the same depth: left,
 * front and bottom step x, y and z down, and right, rear and top step them up. No bounds are
 * checked, so at an edge of the tree an index can become -1 or 2^depth. findOctreeByCoordinate
 * returns null for such coordinates, because their shifted indices never match the root's zeros.
 */
package com.melderex.basic.geometry.octree;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A cell's place in its octree: depth, and x, y, z indices among the 2^depth cells per axis at
 * that depth. The root is (0, 0, 0, 0).
 */
@Getter
@AllArgsConstructor
public class GaiaOctreeCoordinate {
    private int depth;
    private int x;
    private int y;
    private int z;

    public GaiaOctreeCoordinate getLeft() {
        return new GaiaOctreeCoordinate(depth, x - 1, y, z);
    }

    public GaiaOctreeCoordinate getRight() {
        return new GaiaOctreeCoordinate(depth, x + 1, y, z);
    }

    public GaiaOctreeCoordinate getFront() {
        return new GaiaOctreeCoordinate(depth, x, y - 1, z);
    }

    public GaiaOctreeCoordinate getRear() {
        return new GaiaOctreeCoordinate(depth, x, y + 1, z);
    }

    public GaiaOctreeCoordinate getBottom() {
        return new GaiaOctreeCoordinate(depth, x, y, z - 1);
    }

    public GaiaOctreeCoordinate getTop() {
        return new GaiaOctreeCoordinate(depth, x, y, z + 1);
    }
}
