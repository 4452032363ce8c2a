/*
 * Holds three corner vectors by reference, as passed to the constructor, for GaiaBoundingBox's
 * overlap test to read.
 */
package com.melderex.basic.geometry.entities;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.joml.Vector3d;

/**
 * A triangle of three positions.
 */
@Getter
@AllArgsConstructor
public class GaiaTriangle {
    private Vector3d point1;
    private Vector3d point2;
    private Vector3d point3;
}
