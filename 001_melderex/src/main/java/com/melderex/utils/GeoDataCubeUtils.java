/*
 * Maps tile coordinates to a box whose x and y are in degrees and whose z is in meters. The degree
 * size and getSizeMetersTile both divide by 2^depth, so a tile's footprint and its height shrink
 * together.
 */
package com.melderex.utils;

import com.melderex.basic.geometry.GaiaBoundingBox;
import com.melderex.structure.TileCoordinates;
import com.melderex.util.GlobeUtils;

/**
 * The tile grid: level-0 tiles are 36° x 36° cells counted from (-180°, -90°), each level halves a
 * tile on all three axes, and a tile is as tall as its north-south length, Z counting heights up
 * from 0 m.
 */
public class GeoDataCubeUtils {
    private static final double TILE_DEGREES_AT_LEVEL_0 = 36.0;

    /**
     * X is longitude and Y latitude in degrees, Z height in meters.
     */
    public static GaiaBoundingBox getBoundingBoxOfTile(TileCoordinates tileCoordinates) {
        // Indices are not range-checked. Tile (0, 8, 3, 0) spans longitude -180 + 8·36 = 108 to
        // 144 and latitude -90 + 3·36 = 18 to 54.
        double sizeDegrees = TILE_DEGREES_AT_LEVEL_0 / Math.pow(2, tileCoordinates.getDepth());
        double sizeMeters = getSizeMetersTile(tileCoordinates.getDepth());
        double minLon = -180.0 + tileCoordinates.getX() * sizeDegrees;
        double minLat = -90.0 + tileCoordinates.getY() * sizeDegrees;
        double minHeight = tileCoordinates.getZ() * sizeMeters;
        GaiaBoundingBox boundingBox = new GaiaBoundingBox();
        boundingBox.set(minLon, minLat, minHeight, minLon + sizeDegrees, minLat + sizeDegrees, minHeight + sizeMeters);
        return boundingBox;
    }

    /**
     * The north-south length in meters of a tile at that depth, on the equatorial radius.
     */
    public static double getSizeMetersTile(int depth) {
        // At depth 0, 36° is about 0.6283 rad; times 6378137 m that gives about 4007501.67 m, and
        // each level halves it.
        return Math.toRadians(TILE_DEGREES_AT_LEVEL_0 / Math.pow(2, depth)) * GlobeUtils.EQUATORIAL_RADIUS;
    }
}
