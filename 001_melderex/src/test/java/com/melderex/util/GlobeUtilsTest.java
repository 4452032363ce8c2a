/*
 * Checks GlobeUtils against values that follow from the WGS84 constants: the equator at the prime
 * meridian, 90° east with 100 m of height, and the north pole. It then checks the east-north-up
 * frame at a surface point and at a point 2000 km up.
 */
package com.melderex.util;

import org.joml.Matrix4d;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GlobeUtilsTest {
    private static void assertVector(double x, double y, double z, Vector3d actual, double tolerance) {
        assertEquals(x, actual.x, tolerance);
        assertEquals(y, actual.y, tolerance);
        assertEquals(z, actual.z, tolerance);
    }

    @Test
    void convertsGeographicToWgs84Cartesian() {
        assertVector(6378137, 0, 0, GlobeUtils.geographicToCartesianWgs84(new Vector3d(0, 0, 0)), 1e-6);
        assertVector(0, 6378237, 0, GlobeUtils.geographicToCartesianWgs84(new Vector3d(90, 0, 100)), 1e-6);
        // At the pole N(1 - e²) reduces to a(1 - f), the polar radius 6356752.314245 m.
        assertVector(0, 0, 6356752.314245, GlobeUtils.geographicToCartesianWgs84(new Vector3d(0, 90, 0)), 1e-6);
    }

    @Test
    void frameIsEastNorthUpAtThePoint() {
        Matrix4d frame = GlobeUtils.transformMatrixAtCartesianPointWgs84(new Vector3d(6378137, 0, 0));
        // At longitude 0 and latitude 0, east is +y, north is +z and up is +x.
        assertVector(0, 1, 0, frame.getColumn(0, new Vector3d()), 1e-12);
        assertVector(0, 0, 1, frame.getColumn(1, new Vector3d()), 1e-12);
        assertVector(1, 0, 0, frame.getColumn(2, new Vector3d()), 1e-12);
        assertVector(6378137, 0, 0, frame.getColumn(3, new Vector3d()), 1e-6);

        // High above the ellipsoid, up is still the normal at the point's geodetic latitude.
        double lon = Math.toRadians(127);
        // At 2000 km up, the geocentric angle of the point differs from its geodetic latitude, so
        // this checks the latitude iteration far from the surface.
        double lat = Math.toRadians(37);
        Matrix4d high = GlobeUtils.transformMatrixAtCartesianPointWgs84(GlobeUtils.geographicToCartesianWgs84(new Vector3d(127, 37, 2000000)));
        assertVector(Math.cos(lat) * Math.cos(lon), Math.cos(lat) * Math.sin(lon), Math.sin(lat), high.getColumn(2, new Vector3d()), 1e-12);
        assertVector(-Math.sin(lon), Math.cos(lon), 0, high.getColumn(0, new Vector3d()), 1e-12);
    }
}
