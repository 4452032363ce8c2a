/*
 * Converts geographic positions to Earth-centred Cartesian ones and builds the local east-north-up
 * frame at a Cartesian point. Both methods share the equatorial radius and flattening, from which
 * the squared eccentricity is derived once. The frame method inverts the conversion for latitude
 * only. A point made by geographicToCartesianWgs84 therefore gets a frame whose up axis is the
 * normal at its own geodetic latitude, at any height.
 */
package com.melderex.util;

import org.joml.Matrix4d;
import org.joml.Vector3d;

/**
 * Conversions on the WGS84 ellipsoid. Geographic positions are longitude and latitude in degrees
 * with height in meters; Cartesian ones are Earth-centred, in meters.
 */
public class GlobeUtils {
    public static final double EQUATORIAL_RADIUS = 6378137.0;
    private static final double FLATTENING = 1.0 / 298.257223563;
    /**
     * e² = f(2 - f), about 0.00669.
     */
    private static final double ECCENTRICITY_SQUARED = FLATTENING * (2.0 - FLATTENING);

    public static Vector3d geographicToCartesianWgs84(Vector3d geographic) {
        double lon = Math.toRadians(geographic.x);
        double lat = Math.toRadians(geographic.y);
        double height = geographic.z;
        // N, the prime vertical radius of curvature, is 6378137 m at the equator and grows to a /
        // sqrt(1 - e²) at a pole.
        double primeVerticalRadius = EQUATORIAL_RADIUS / Math.sqrt(1.0 - ECCENTRICITY_SQUARED * Math.sin(lat) * Math.sin(lat));
        // The z term scales N by (1 - e²), which puts the pole at the polar radius, 6356752.314 m,
        // instead of at N.
        return new Vector3d(
                (primeVerticalRadius + height) * Math.cos(lat) * Math.cos(lon),
                (primeVerticalRadius + height) * Math.cos(lat) * Math.sin(lon),
                (primeVerticalRadius * (1.0 - ECCENTRICITY_SQUARED) + height) * Math.sin(lat));
    }

    /**
     * The local east-north-up frame at an Earth-centred point: columns east, north and up (the
     * ellipsoid's normal through the point), translated to the point.
     */
    public static Matrix4d transformMatrixAtCartesianPointWgs84(Vector3d cartesian) {
        // atan2 covers all four quadrants and gives longitude 0 on the polar axis, where x and y
        // are both 0.
        double lon = Math.atan2(cartesian.y, cartesian.x);
        double distanceFromAxis = Math.hypot(cartesian.x, cartesian.y);
        // Geodetic latitude by fixed-point iteration, starting from its value on the surface.
        double lat = Math.atan2(cartesian.z, distanceFromAxis * (1.0 - ECCENTRICITY_SQUARED));
        // Runs a fixed five rounds with no convergence check; each round recomputes N at the
        // current latitude.
        for (int i = 0; i < 5; i++) {
            double primeVerticalRadius = EQUATORIAL_RADIUS / Math.sqrt(1.0 - ECCENTRICITY_SQUARED * Math.sin(lat) * Math.sin(lat));
            lat = Math.atan2(cartesian.z + ECCENTRICITY_SQUARED * primeVerticalRadius * Math.sin(lat), distanceFromAxis);
        }
        double sinLon = Math.sin(lon);
        double cosLon = Math.cos(lon);
        double sinLat = Math.sin(lat);
        double cosLat = Math.cos(lat);
        // JOML's Matrix4d constructor takes its values column by column, so each group of four
        // here is one column: east, north, up, then the translation.
        return new Matrix4d(
                -sinLon, cosLon, 0, 0,
                -sinLat * cosLon, -sinLat * sinLon, cosLat, 0,
                cosLat * cosLon, cosLat * sinLon, sinLat, 0,
                cartesian.x, cartesian.y, cartesian.z, 1);
    }
}
