/*
 * Holds eight corner positions, named left or right on x, front or rear on y and bottom or top on
 * z, matching GaiaOctreeCoordinate's neighbour steps.
 */
package com.melderex.utils;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.joml.Vector3d;

/**
 * The eight corners of a cell, as SolidOctree gives them.
 */
@Getter
@AllArgsConstructor
public class GeodeticBox {
    private Vector3d leftFrontBottom;
    private Vector3d rightFrontBottom;
    private Vector3d leftRearBottom;
    private Vector3d rightRearBottom;
    private Vector3d leftFrontTop;
    private Vector3d rightFrontTop;
    private Vector3d leftRearTop;
    private Vector3d rightRearTop;
}
