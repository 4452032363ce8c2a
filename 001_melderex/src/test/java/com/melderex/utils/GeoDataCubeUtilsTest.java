/*
 * Checks the tile grid against boxes computed by hand: a level-0 tile and a level-1 tile inside it
 * whose heights fill its upper half.
 */
package com.melderex.utils;

import com.melderex.basic.geometry.GaiaBoundingBox;
import com.melderex.structure.TileCoordinates;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GeoDataCubeUtilsTest {
    @Test
    void tileIsACubeHalvedEachLevel() {
        // 36° in radians times the equatorial radius.
        assertEquals(4007501.6685578483, GeoDataCubeUtils.getSizeMetersTile(0), 1e-6);
        assertBox(List.of(108.0, 18.0, 0.0, 144.0, 54.0, 4007501.6685578483), GeoDataCubeUtils.getBoundingBoxOfTile(new TileCoordinates(0, 8, 3, 0)));
        // At level 1 the size is 18° and 2003750.83 m, so x starts at 17·18 - 180 = 126, y at 7·18
        // - 90 = 36, and z one size up.
        assertBox(List.of(126.0, 36.0, 2003750.8342789242, 144.0, 54.0, 4007501.6685578483), GeoDataCubeUtils.getBoundingBoxOfTile(new TileCoordinates(1, 17, 7, 1)));
    }

    private static void assertBox(List<Double> expected, GaiaBoundingBox box) {
        List<Double> actual = List.of(box.getMinX(), box.getMinY(), box.getMinZ(), box.getMaxX(), box.getMaxY(), box.getMaxZ());
        for (int i = 0; i < 6; i++) {
            assertEquals(expected.get(i), actual.get(i), 1e-6);
        }
    }
}
