/*
 * Has no setters. GeoDataCubeUtils reads it to place a tile, counting x, y and z cells from the
 * grid's lower corner.
 */
package com.melderex.structure;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A tile's level (depth) and its x, y, z indices at that level.
 */
@Getter
@AllArgsConstructor
public class TileCoordinates {
    private int depth;
    private int x;
    private int y;
    private int z;
}
