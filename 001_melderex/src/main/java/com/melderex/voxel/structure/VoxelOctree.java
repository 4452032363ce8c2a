/*
 * Octree node with Lombok-generated getters and setters for its parent, children and voxel.
 */
package com.melderex.voxel.structure;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VoxelOctree {
    private VoxelOctree parent;
    /**
     * Left at 0 by the constructor.
     */
    private int limitDepth;
    private int depth;
    private VoxelOctree[] children;
    private Voxel voxel;

    public VoxelOctree() {
        depth = 0;
        children = null;
        voxel = null;
    }
}
