/*
 * Holds an axis-aligned box as six doubles and answers whether a point or a triangle meets it,
 * with contact on a face counting as meeting. The fields start at zero and change only through
 * set. The triangle test runs its separating-axis checks cheapest first and returns false as soon
 * as one axis separates, so most far-off triangles stop at the first bounds comparison.
 */
package com.melderex.basic.geometry;

import com.melderex.basic.geometry.entities.GaiaTriangle;
import lombok.Getter;
import org.joml.Intersectiond;
import org.joml.Vector3d;

/**
 * Axis-aligned box. A box made with no arguments spans the origin alone until set.
 */
@Getter
public class GaiaBoundingBox {
    private double minX;
    private double minY;
    private double minZ;
    private double maxX;
    private double maxY;
    private double maxZ;

    /**
     * Stores the six values exactly as given, with no check that each min is at or below its max,
     * so callers must pass them already ordered.
     */
    public void set(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /**
     * True when the point is inside the box or on one of its faces.
     */
    public boolean intersectsPoint(Vector3d point) {
        return point.x >= minX && point.x <= maxX && point.y >= minY && point.y <= maxY
                && point.z >= minZ && point.z <= maxZ;
    }

    /**
     * Exact triangle-box overlap by separating axes: the three box axes, the triangle's normal and
     * the nine cross products of its edges with the box axes. Touching counts as overlap.
     */
    public boolean intersectsTriangle(GaiaTriangle triangle) {
        Vector3d[] points = {triangle.getPoint1(), triangle.getPoint2(), triangle.getPoint3()};
        // On the three box axes the triangle projects onto its own bounding box, so those axes
        // reduce to one box-against-box comparison.
        boolean overlapsOnBoxAxes = Intersectiond.testAabAab(minX, minY, minZ, maxX, maxY, maxZ,
                Math.min(points[0].x, Math.min(points[1].x, points[2].x)),
                Math.min(points[0].y, Math.min(points[1].y, points[2].y)),
                Math.min(points[0].z, Math.min(points[1].z, points[2].z)),
                Math.max(points[0].x, Math.max(points[1].x, points[2].x)),
                Math.max(points[0].y, Math.max(points[1].y, points[2].y)),
                Math.max(points[0].z, Math.max(points[1].z, points[2].z)));
        if (!overlapsOnBoxAxes) {
            return false;
        }

        // The normal comes from the two edges leaving point1 and is not normalized; the plane test
        // compares only signs, and d = -normal·point1 puts every vertex on the plane.
        Vector3d normal = new Vector3d(points[1]).sub(points[0]).cross(new Vector3d(points[2]).sub(points[0]));
        if (!Intersectiond.testAabPlane(minX, minY, minZ, maxX, maxY, maxZ, normal.x, normal.y, normal.z, -normal.dot(points[0]))) {
            return false;
        }

        // The edge axes are tested with the box centred at the origin.
        Vector3d center = new Vector3d(minX + maxX, minY + maxY, minZ + maxZ).mul(0.5);
        // Half extents give the box's projected radius on any axis as the sum of each half size
        // times the axis component's absolute value: for the unit box and axis (1, 1, 0) that is
        // 0.5 + 0.5 = 1.
        Vector3d halfSize = new Vector3d(maxX - minX, maxY - minY, maxZ - minZ).mul(0.5);
        Vector3d[] local = new Vector3d[3];
        for (int i = 0; i < 3; i++) {
            local[i] = new Vector3d(points[i]).sub(center);
        }
        Vector3d[] boxAxes = {new Vector3d(1, 0, 0), new Vector3d(0, 1, 0), new Vector3d(0, 0, 1)};
        for (int i = 0; i < 3; i++) {
            // Each edge crossed with each box axis gives the nine remaining axes. When an edge is
            // parallel to a box axis, the cross product is zero: the radius and all projections
            // are then 0, and that axis never separates.
            Vector3d edge = new Vector3d(local[(i + 1) % 3]).sub(local[i]);
            for (Vector3d boxAxis : boxAxes) {
                Vector3d axis = new Vector3d(edge).cross(boxAxis);
                double p0 = axis.dot(local[0]);
                double p1 = axis.dot(local[1]);
                double p2 = axis.dot(local[2]);
                double radius = halfSize.x * Math.abs(axis.x) + halfSize.y * Math.abs(axis.y) + halfSize.z * Math.abs(axis.z);
                // The shapes are separated only when the triangle's projected interval lies wholly
                // above radius or wholly below -radius; the strict comparisons keep touching as
                // overlap.
                if (Math.min(p0, Math.min(p1, p2)) > radius || Math.max(p0, Math.max(p1, p2)) < -radius) {
                    return false;
                }
            }
        }
        // No axis separated them, so they overlap.
        return true;
    }
}
