/*
 * Builds an octree of nodes, each with a bounding box, a list of contents and, once divided, eight
 * children made through the subclass's createChild. A child's coordinate comes from its parent's
 * by doubling the indices and adding the half bits. Indices at depth d therefore run from 0 to 2^d
 * - 1, and a coordinate alone locates a node. findOctreeByCoordinate walks down from any node
 * using those bits, and getRoot walks up through the parent links.
 */
package com.melderex.basic.geometry.octree;

import com.melderex.basic.geometry.GaiaBoundingBox;
import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

/**
 * Octree node over a bounding box. Children are made only by createChildren, which also gives each
 * its coordinate.
 */
public abstract class GaiaOctree<T> {
    private final GaiaOctree<T> parent;
    @Getter
    private final GaiaBoundingBox boundingBox;
    /**
     * Every node starts with the root coordinate, and createChildren overwrites it on each child
     * it makes.
     */
    @Getter
    private GaiaOctreeCoordinate coordinate = new GaiaOctreeCoordinate(0, 0, 0, 0);
    /**
     * Null until createChildren; then the 8 children, child i taking the upper X half when bit 0
     * of i is set, upper Y for bit 1 and upper Z for bit 2.
     */
    @Getter
    private List<GaiaOctree<T>> children;
    /**
     * Contents are appended in call order and duplicates are kept.
     */
    @Getter
    private final List<T> contents = new ArrayList<>();

    /**
     * parent is null for a root, and isRoot and getRoot depend on that.
     */
    public GaiaOctree(GaiaOctree<T> parent, GaiaBoundingBox boundingBox) {
        this.parent = parent;
        this.boundingBox = boundingBox;
    }

    /**
     * Builds the node for one octant; createChildren then sets that node's coordinate and adds it
     * to the children list.
     */
    public abstract GaiaOctree<T> createChild(GaiaBoundingBox childBoundingBox);

    public int getDepth() {
        return coordinate.getDepth();
    }

    public boolean isRoot() {
        return parent == null;
    }

    public GaiaOctree<T> getRoot() {
        // Recurses once per level, so the depth of the tree bounds the call stack.
        return isRoot() ? this : parent.getRoot();
    }

    public void addContent(T content) {
        contents.add(content);
    }

    public void createChildren() {
        // The split points are the midpoints: for a box of 0..2, 0..4, 0..6 they are 1, 2 and 3.
        double[] xs = {boundingBox.getMinX(), (boundingBox.getMinX() + boundingBox.getMaxX()) / 2.0, boundingBox.getMaxX()};
        double[] ys = {boundingBox.getMinY(), (boundingBox.getMinY() + boundingBox.getMaxY()) / 2.0, boundingBox.getMaxY()};
        double[] zs = {boundingBox.getMinZ(), (boundingBox.getMinZ() + boundingBox.getMaxZ()) / 2.0, boundingBox.getMaxZ()};
        // Calling createChildren again replaces the whole list, dropping any existing children
        // along with their contents.
        children = new ArrayList<>(8);
        for (int i = 0; i < 8; i++) {
            int bitX = i & 1;
            int bitY = (i >> 1) & 1;
            int bitZ = (i >> 2) & 1;
            GaiaBoundingBox childBoundingBox = new GaiaBoundingBox();
            // Each bit picks the lower or upper interval. For that box, i = 5 (x bit 1, y bit 0, z
            // bit 1) gives x 1..2, y 0..2 and z 3..6.
            childBoundingBox.set(xs[bitX], ys[bitY], zs[bitZ], xs[bitX + 1], ys[bitY + 1], zs[bitZ + 1]);
            GaiaOctree<T> child = createChild(childBoundingBox);
            // A child's indices are twice its parent's plus its bits: parent (1, 3, 2) with i = 5
            // gives (3, 6, 5) at depth 2.
            child.coordinate = new GaiaOctreeCoordinate(getDepth() + 1, coordinate.getX() * 2 + bitX,
                    coordinate.getY() * 2 + bitY, coordinate.getZ() * 2 + bitZ);
            children.add(child);
        }
    }

    /**
     * The node at exactly that coordinate below this one, or null where it lies outside this node
     * or the tree is not divided that deep.
     */
    public GaiaOctree<T> findOctreeByCoordinate(GaiaOctreeCoordinate target) {
        int levels = target.getDepth() - getDepth();
        // Shifting the target's indices right by the depth difference gives its ancestor at this
        // node's depth; if that ancestor is not this node, the target lies outside it.
        if (levels < 0 || target.getX() >> levels != coordinate.getX()
                || target.getY() >> levels != coordinate.getY() || target.getZ() >> levels != coordinate.getZ()) {
            return null;
        }
        if (levels == 0) {
            return this;
        }
        if (children == null) {
            return null;
        }
        int shift = levels - 1;
        // The index bit just below this level picks the child, the inverse of createChildren's
        // numbering. From the root, target (2, 1, 3, 2) has shift 1 and bits x 0, y 1, z 1, which
        // gives child 6.
        int index = (target.getX() >> shift & 1) | (target.getY() >> shift & 1) << 1 | (target.getZ() >> shift & 1) << 2;
        return children.get(index).findOctreeByCoordinate(target);
    }
}
