/*
 * A single-method contract for a tiling step, implemented here by BasicVoxelTiler.
 */
package com.melderex.voxel.voxelizer;

public interface VoxelTiler {
    void tile();
}
