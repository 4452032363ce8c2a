package com.melderex.basic.geometry.octree;

/**
 * The common type of an octree's contents: a GaiaFaceContent or a GaiaVertexContent.
 */
public interface GeometryContent {
}
