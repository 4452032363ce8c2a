/*
 * Builds a spatial octree over triangle and vertex contents, marks each cell that holds content as
 * solid, and writes the tree to and reads it from a binary object stream. A caller fills the root
 * with addContentsIfIntersects and then calls makeTree. makeTree splits a node into children,
 * hands each content to the children whose boxes it touches, and recurses until a depth, height or
 * emptiness check stops it. The depth limit, minimum height and multi-child flag are copied from
 * parent to child at construction, so they must be set on the root before any children are
 * created. extractSolidOctrees then collects the occupied cells at one depth, and the geodetic box
 * methods turn a cell's degree/meter box into Earth-centered or local cartesian corners.
 */
package com.melderex.octree;

import com.melderex.basic.geometry.GaiaBoundingBox;
import com.melderex.basic.geometry.entities.GaiaTriangle;
import com.melderex.basic.geometry.octree.GaiaFaceContent;
import com.melderex.basic.geometry.octree.GaiaOctree;
import com.melderex.basic.geometry.octree.GaiaOctreeCoordinate;
import com.melderex.basic.geometry.octree.GaiaVertexContent;
import com.melderex.basic.geometry.octree.GeometryContent;
import com.melderex.basic.model.GaiaVertex;
import com.melderex.util.GlobeUtils;
import com.melderex.utils.GeodeticBox;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.List;

import org.joml.Matrix4d;
import org.joml.Vector3d;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SolidOctree extends GaiaOctree<GeometryContent>
{
    private static final Logger log = LoggerFactory.getLogger(SolidOctree.class);
    /**
     * Occupancy flag, set to 1 when the node has received content and 0 otherwise; it is saved as
     * a raw byte, and only the value 1 counts as solid in isSolid().
     */
    private byte isSolid = 0;
    /**
     * makeTree splits only nodes whose getDepth() is below this value; the default 6 is replaced
     * on a root by the constructor argument and on a child by the parent's value.
     */
    private int limitDepth = 6;
    /**
     * Smallest Z extent that makeTree will still split; only the Z axis is compared, so a box that
     * is wide in X and Y but flatter than this stays a leaf.
     */
    private double limitSize = 1e-4;
    /**
     * When false, distributeContentsByIntersection gives each content only to the first
     * intersecting child in list order; when true, a content that touches several children is
     * added to each of them.
     */
    private boolean contentsCanBeInMultipleChildren = true;

    /**
     * For a root, the limitDepth argument is used, and limitSize and the multi-child flag keep
     * their defaults; for a child, the argument is ignored and all three settings are copied from
     * the parent, so later changes on a parent do not reach children that already exist.
     */
    public SolidOctree(SolidOctree parent, GaiaBoundingBox bbox, int limitDepth)
    {
        super(parent, bbox);

        if (parent == null)
        {
            this.limitDepth = limitDepth;
        }
        else
        {
            this.limitDepth = parent.limitDepth;
            this.limitSize = parent.limitSize;
            this.contentsCanBeInMultipleChildren = parent.contentsCanBeInMultipleChildren;
        }
    }

    /**
     * Finds the cell one step lower in X at the same depth by searching from the root with the
     * neighbor's coordinate; the root has no neighbors, and a cell at X index 0 lies on the grid
     * boundary, so both cases return null.
     */
    public SolidOctree getNeighborLeft() // left.
    {
        if (isRoot()) {
            return null;
        }
        GaiaOctreeCoordinate coord = this.getCoordinate();
        if (coord.getX() == 0) {
            return null;
        }
        GaiaOctreeCoordinate coordLeft = coord.getLeft();
        return (SolidOctree) this.getRoot().findOctreeByCoordinate(coordLeft);
    }

    /**
     * At depth d there are 2^d cells per axis, so the last X index is 2^d - 1; for example, at
     * depth 3 a cell with X index 7 has no right neighbor and returns null.
     */
    public SolidOctree getNeighborRight() // right.
    {
        if (isRoot()) {
            return null;
        }
        GaiaOctreeCoordinate coord = this.getCoordinate();
        if (coord.getX() == Math.pow(2, this.getDepth()) - 1) {
            return null;
        }
        GaiaOctreeCoordinate coordRight = coord.getRight();
        return (SolidOctree) this.getRoot().findOctreeByCoordinate(coordRight);
    }

    /**
     * Front is the lower Y direction, so a cell at Y index 0 has no front neighbor.
     */
    public SolidOctree getNeighborFront() // front.
    {
        if (isRoot()) {
            return null;
        }
        GaiaOctreeCoordinate coord = this.getCoordinate();
        if (coord.getY() == 0) {
            return null;
        }
        GaiaOctreeCoordinate coordFront = coord.getFront();
        return (SolidOctree) this.getRoot().findOctreeByCoordinate(coordFront);
    }

    /**
     * Rear is the higher Y direction and uses the same 2^depth - 1 upper bound as
     * getNeighborRight, applied to Y.
     */
    public SolidOctree getNeighborRear() // rear.
    {
        if (isRoot()) {
            return null;
        }
        GaiaOctreeCoordinate coord = this.getCoordinate();
        if (coord.getY() == Math.pow(2, this.getDepth()) - 1)
        {
            return null;
        }
        GaiaOctreeCoordinate coordBack = coord.getRear();
        return (SolidOctree) this.getRoot().findOctreeByCoordinate(coordBack);
    }

    /**
     * Top is the higher Z direction, bounded by 2^depth - 1 like the other upper neighbors.
     */
    public SolidOctree getNeighborTop() // top.
    {
        if (isRoot()) {
            return null;
        }
        GaiaOctreeCoordinate coord = this.getCoordinate();
        if (coord.getZ() == Math.pow(2, this.getDepth()) - 1) {
            return null;
        }
        GaiaOctreeCoordinate coordTop = coord.getTop();
        return (SolidOctree) this.getRoot().findOctreeByCoordinate(coordTop);
    }

    /**
     * Bottom is the lower Z direction, so a cell at Z index 0 has no bottom neighbor.
     */
    public SolidOctree getNeighborBottom() // bottom.
    {
        if (isRoot()) {
            return null;
        }
        GaiaOctreeCoordinate coord = this.getCoordinate();
        if (coord.getZ() == 0) {
            return null;
        }
        GaiaOctreeCoordinate coordBottom = coord.getBottom();
        return (SolidOctree) this.getRoot().findOctreeByCoordinate(coordBottom);
    }

    public void load(File file)
    {
        Path filePath = file.toPath();
        load(filePath);
    }

    /**
     * Opens the file as a Java object stream and reads the whole tree into this node; any failure,
     * including a missing file, is only logged and not thrown.
     */
    public void load(Path filePath)
    {
        File file = filePath.toFile();

        // read the file.
        try (FileInputStream fileInputStream = new FileInputStream(file);
             ObjectInputStream inputStream = new ObjectInputStream(new BufferedInputStream(fileInputStream))) {
            load(inputStream);
        } catch (Exception e) {
            log.error("Error:", e);
        }
    }

    /**
     * Reads one node in pre-order, mirroring save: the isSolid byte, the limitDepth int, the
     * limitSize double, the multi-child boolean and a root marker byte, then the six box doubles
     * only when the marker is 1, then a child count followed by each child's own record.
     */
    private void load(ObjectInputStream inputStream)
    {
        try {
            byte isSolid = inputStream.readByte();
            int limitDepth = inputStream.readInt();
            double limitSize = inputStream.readDouble();

            boolean contentsCanBeInMultipleChildren = inputStream.readBoolean();
            GaiaBoundingBox bbox = null;
            byte isRootMarker = inputStream.readByte();
            if (isRootMarker == 1) {
                double minX = inputStream.readDouble();
                double minY = inputStream.readDouble();
                double minZ = inputStream.readDouble();
                double maxX = inputStream.readDouble();
                double maxY = inputStream.readDouble();
                double maxZ = inputStream.readDouble();
                // Only the root's box is stored; the values are set on the box returned by
                // getBoundingBox(), while a child keeps the box it was given when its parent
                // created it.
                bbox = getBoundingBox();
                bbox.set(minX, minY, minZ, maxX, maxY, maxZ);
            }

            // The settings are assigned only after the header has been fully read, so an exception
            // while reading the header leaves this node's settings unchanged.
            this.isSolid = isSolid;
            this.limitDepth = limitDepth;
            this.limitSize = limitSize;
            this.contentsCanBeInMultipleChildren = contentsCanBeInMultipleChildren;

            int childrenCount = inputStream.readInt();
            // Either eight children or none are accepted; any other count is logged and stops
            // loading this branch, so the remaining bytes are not read by this node.
            if (childrenCount != 8 && childrenCount != 0)
            {
                log.error("[ERROR][load] : Invalid children count: " + childrenCount);
                // if the children count is not 0 or 8, then it is an error.
                return;
            }
            else if (childrenCount == 0)
            {
                // if the children count is 0, then no need to create children.
                return;
            }

            // The children must exist before the loop, because each record is read into the child
            // at the same index, in the order save wrote them.
            this.createChildren();

            for (int i = 0; i < childrenCount; i++) {
                SolidOctree childOctree = (SolidOctree) getChildren().get(i);
                childOctree.load(inputStream);
            }
        } catch (Exception e) {
            log.error("Error:", e);
        }
    }

    /**
     * Builds a child whose parent is this node; the child constructor copies its settings from
     * this node, so the limitDepth argument passed here has no further effect.
     */
    @Override
    public SolidOctree createChild(GaiaBoundingBox childBoundingBox)
    {
        return new SolidOctree(this, childBoundingBox, this.limitDepth);
    }

    /**
     * Writes the whole tree, starting at this node, to the file; errors are logged rather than
     * thrown.
     */
    public void save(Path path)
    {
        // save octree to octreeFile.
        File file = path.toFile();

        // write the file.
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            this.save(outputStream);
            outputStream.close();
        } catch (Exception e) {
            log.error("Error:", e);
        }
    }

    /**
     * Writes this node's header and then each child recursively, depth first, in the exact field
     * order that load reads; a node with no children list writes a count of 0.
     */
    public void save(ObjectOutputStream outputStream)
    {
        try {
            outputStream.writeByte(isSolid);
            outputStream.writeInt(this.limitDepth);
            outputStream.writeDouble(this.limitSize);
            outputStream.writeBoolean(this.contentsCanBeInMultipleChildren);

            // Only the root writes its box, marked by 1; other nodes write 0, because load takes
            // their boxes from the children their parent creates.
            if (this.isRoot()) {
                outputStream.writeByte(1);
                GaiaBoundingBox bbox = this.getBoundingBox();
                outputStream.writeDouble(bbox.getMinX());
                outputStream.writeDouble(bbox.getMinY());
                outputStream.writeDouble(bbox.getMinZ());
                outputStream.writeDouble(bbox.getMaxX());
                outputStream.writeDouble(bbox.getMaxY());
                outputStream.writeDouble(bbox.getMaxZ());
            } else {
                outputStream.writeByte(0);
            }

            List<GaiaOctree<GeometryContent>> children = this.getChildren();
            if (children == null) {
                outputStream.writeInt(0);
                return;
            }
            outputStream.writeInt(children.size());
            for (GaiaOctree<GeometryContent> child : children) {
                if (child == null) {
                    log.error("[ERROR][save] : Child octree is null.");
                    outputStream.writeByte(-1);
                } else {
                    ((SolidOctree) child).save(outputStream);
                }
            }
        } catch (Exception e) {
            log.error("Error:", e);
        }
    }

    /**
     * Tests each face content's triangle, or each vertex content's position, against this node's
     * box. Contents that touch the box are added, and the rest are appended to the second list
     * when that list is not null. Contents of any other type are neither added nor reported. The
     * solid flag is then set from the node's whole contents list, so contents added before this
     * call also count.
     */
    public void addContentsIfIntersects(List<GeometryContent> faceContentList,
                                        List<GeometryContent> resultNoIntersectedFaceDataList)
    {
        for(GeometryContent geometryContent : faceContentList)
        {
            if(geometryContent instanceof GaiaFaceContent)
            {
                GaiaFaceContent faceContent = (GaiaFaceContent)geometryContent;
                GaiaTriangle triangle = faceContent.getTriangle();

                if(this.intersects(triangle))
                {
                    this.addContent(geometryContent);
                }
                else
                {
                    if(resultNoIntersectedFaceDataList != null)
                    {
                        resultNoIntersectedFaceDataList.add(geometryContent);
                    }
                }
            }
            else if(geometryContent instanceof GaiaVertexContent)
            {
                GaiaVertexContent vertexContent = (GaiaVertexContent)geometryContent;
                GaiaVertex vertex = vertexContent.getVertex();

                if(this.intersects(vertex))
                {
                    this.addContent(geometryContent);
                }
                else
                {
                    if(resultNoIntersectedFaceDataList != null)
                    {
                        resultNoIntersectedFaceDataList.add(geometryContent);
                    }
                }
            }
        }

        // For example, if none of three triangles touch an otherwise empty node, all three go to
        // the result list and isSolid becomes 0.
        List<GeometryContent> contents = this.getContents();
        if(contents.isEmpty())
            this.isSolid = 0;
        else
            this.isSolid = 1;
    }

    private boolean intersects(GaiaTriangle triangle)
    {
        GaiaBoundingBox bbox = this.getBoundingBox();
        return bbox.intersectsTriangle(triangle);
    }

    /**
     * A vertex without a position throws instead of being skipped, and the exception propagates
     * through addContentsIfIntersects and distributeContentsByIntersection.
     */
    private boolean intersects(GaiaVertex vertex)
    {
        Vector3d position = vertex.getPosition();
        if(position == null)
        {
            throw new RuntimeException("[ERROR][intersects] : Position is null.");
        }

        GaiaBoundingBox bbox = this.getBoundingBox();
        return bbox.intersectsPoint(position);
    }

    /**
     * Moves this node's contents into its children by intersection test and marks each receiving
     * child solid; it must run after the children exist, because the children list is read without
     * a null check. This node's own solid flag is left as it was.
     */
    public void distributeContentsByIntersection()
    {
        List<GeometryContent> contents = this.getContents();
        if(contents.isEmpty())
            return;

        List<GaiaOctree<GeometryContent>> children = this.getChildren();
        for (GeometryContent geometryContent : contents)
        {
            if (geometryContent instanceof GaiaFaceContent) {
                GaiaFaceContent faceContent = (GaiaFaceContent) geometryContent;
                GaiaTriangle triangle = faceContent.getTriangle();
                for (int i = 0; i < children.size(); i++) {
                    SolidOctree child = (SolidOctree) children.get(i);
                    if (child == null) {
                        log.error("[ERROR][distributeContentsByIntersection] : Child octree is null at index " + i);
                        continue;
                    }

                    if (child.intersects(triangle)) {
                        child.addContent(geometryContent);
                        child.setIsSolid((byte) 1);
                        // With the flag off, a triangle crossing children 0 and 1 goes only to
                        // child 0.
                        if (!contentsCanBeInMultipleChildren) {
                            break;
                        }
                    }
                }
            }
            else if (geometryContent instanceof GaiaVertexContent) {
                GaiaVertexContent vertexContent = (GaiaVertexContent) geometryContent;
                GaiaVertex vertex = vertexContent.getVertex();
                for (int i = 0; i < children.size(); i++) {
                    SolidOctree child = (SolidOctree) children.get(i);
                    if (child == null) {
                        log.error("[ERROR][distributeContentsByIntersection] : Child octree is null at index " + i);
                        continue;
                    }

                    if (child.intersects(vertex)) {
                        child.addContent(geometryContent);
                        child.setIsSolid((byte) 1);
                        if (!contentsCanBeInMultipleChildren) {
                            break;
                        }
                    }
                }
            }
        }
        // Clearing after the loop leaves the contents only in the children; a content that touched
        // no child, or that is neither a face nor a vertex, is dropped from the tree here.
        contents.clear();
    }

    /**
     * Splits this node recursively; leaves end up holding the contents, while each split node's
     * list is emptied by distributeContentsByIntersection.
     */
    public void makeTree()
    {
        // 1rst, check the size stop condition.
        GaiaBoundingBox bbox = this.getBoundingBox();
        double minZ = bbox.getMinZ();
        double maxZ = bbox.getMaxZ();
        // For example, with the default limitSize of 1e-4, a box from Z 10.0 to 10.00005 has an
        // extent of 5e-5 and is not split.
        if(maxZ - minZ < this.limitSize)
        {
            return;
        }

        // 2nd, check the depth stop condition.
        if(this.getDepth() >= this.limitDepth)
        {
            // With limitDepth 6, a node whose getDepth() is 6 stays a leaf.
            return;
        }

        // An empty node is never split, so no children are created for it and an empty region
        // stays a single cell.
        List<GeometryContent> contents = this.getContents();
        if(contents.isEmpty())
            return;

        // 1rst, must create the children octrees.
        this.createChildren();

        // distribute the contents to the children.
        distributeContentsByIntersection();

        // now, for each child octree, make the tree.
        List<GaiaOctree<GeometryContent>> children = this.getChildren();
        // Each child recurses independently; a child that received no content stops at the
        // emptiness check.
        for(GaiaOctree<GeometryContent> child: children)
        {
            SolidOctree childSolidOctree = (SolidOctree)child;
            childSolidOctree.makeTree();
        }
    }

    /**
     * Only the value 1 counts, so a byte such as 2 set through setIsSolid reads as not solid.
     */
    public boolean isSolid()
    {
        return this.isSolid == 1;
    }

    /**
     * Collects the solid nodes at exactly targetDepth, descending only through children marked
     * solid. Nodes deeper than targetDepth are never visited, and a branch whose leaves end above
     * targetDepth adds nothing. The depth check is also what admits this node itself, so a call on
     * a node already at targetDepth adds it only when it is solid.
     */
    public void extractSolidOctrees(int targetDepth, List<SolidOctree> leafSolidOctrees)
    {
        if(this.getDepth() == targetDepth)
        {
            if(isSolid())
            {
                leafSolidOctrees.add(this);
            }

            return;
        }
        else
        {
            if(this.getChildren() != null)
            {
                for(GaiaOctree<GeometryContent> child: this.getChildren())
                {
                    SolidOctree childSolidOctree = (SolidOctree) child;
                    if(childSolidOctree.isSolid())
                    {
                        childSolidOctree.extractSolidOctrees(targetDepth, leafSolidOctrees);
                    }
                }
            }
        }
    }

    /**
     * Reads the box as longitude and latitude in degrees and altitude in meters, with left being
     * min X, front min Y and bottom min Z. Each of the eight corners is converted to WGS84
     * Earth-centered cartesian coordinates on its own, because the resulting shape is not
     * axis-aligned.
     */
    public GeodeticBox getGeodeticBoxWC()
    {
        GaiaBoundingBox bbox = this.getBoundingBox();
        double minLonDeg = bbox.getMinX(); // degree.
        double minLatDeg = bbox.getMinY(); // degree.
        double minAlt = bbox.getMinZ(); // meters.
        double maxLonDeg = bbox.getMaxX(); // degree.
        double maxLatDeg = bbox.getMaxY(); // degree.
        double maxAlt = bbox.getMaxZ(); // meters.

        Vector3d leftFrontBottom = new Vector3d(minLonDeg, minLatDeg, minAlt);
        Vector3d rightFrontBottom = new Vector3d(maxLonDeg, minLatDeg, minAlt);
        Vector3d leftRearBottom = new Vector3d(minLonDeg, maxLatDeg, minAlt);
        Vector3d rightRearBottom = new Vector3d(maxLonDeg, maxLatDeg, minAlt);
        Vector3d leftFrontTop = new Vector3d(minLonDeg, minLatDeg, maxAlt);
        Vector3d rightFrontTop = new Vector3d(maxLonDeg, minLatDeg, maxAlt);
        Vector3d leftRearTop = new Vector3d(minLonDeg, maxLatDeg, maxAlt);
        Vector3d rightRearTop = new Vector3d(maxLonDeg, maxLatDeg, maxAlt);

        Vector3d leftFrontBottomWC = GlobeUtils.geographicToCartesianWgs84(leftFrontBottom);
        Vector3d rightFrontBottomWC = GlobeUtils.geographicToCartesianWgs84(rightFrontBottom);
        Vector3d leftRearBottomWC = GlobeUtils.geographicToCartesianWgs84(leftRearBottom);
        Vector3d rightRearBottomWC = GlobeUtils.geographicToCartesianWgs84(rightRearBottom);
        Vector3d leftFrontTopWC = GlobeUtils.geographicToCartesianWgs84(leftFrontTop);
        Vector3d rightFrontTopWC = GlobeUtils.geographicToCartesianWgs84(rightFrontTop);
        Vector3d leftRearTopWC = GlobeUtils.geographicToCartesianWgs84(leftRearTop);
        Vector3d rightRearTopWC = GlobeUtils.geographicToCartesianWgs84(rightRearTop);

        return new GeodeticBox(
                leftFrontBottomWC,
                rightFrontBottomWC,
                leftRearBottomWC,
                rightRearBottomWC,
                leftFrontTopWC,
                rightFrontTopWC,
                leftRearTopWC,
                rightRearTopWC);
    }

    /**
     * Builds the world-to-local matrix at a geographic point given as longitude, latitude and
     * altitude: the point is converted to cartesian, the frame there is taken from GlobeUtils, and
     * a copy of that frame matrix is inverted so the frame matrix itself stays unchanged.
     */
    public GeodeticBox getGeodeticBoxLC(Vector3d localGeoCoord)
    {
        Vector3d localWC = GlobeUtils.geographicToCartesianWgs84(localGeoCoord);
        Matrix4d tMatrix = GlobeUtils.transformMatrixAtCartesianPointWgs84(localWC);
        Matrix4d tMatInverse = new Matrix4d(tMatrix).invert();
        return getGeodeticBoxLC(tMatInverse);
    }

    /**
     * Takes an already inverted matrix, so callers converting many nodes into the same local frame
     * can compute it once; each world corner is transformed as a position, so the translation part
     * of the matrix is applied.
     */
    public GeodeticBox getGeodeticBoxLC(Matrix4d tMatInverse)
    {
        GeodeticBox geodeticBoxWC = getGeodeticBoxWC();

        Vector3d leftFrontBottomWC = geodeticBoxWC.getLeftFrontBottom();
        Vector3d rightFrontBottomWC = geodeticBoxWC.getRightFrontBottom();
        Vector3d leftRearBottomWC = geodeticBoxWC.getLeftRearBottom();
        Vector3d rightRearBottomWC = geodeticBoxWC.getRightRearBottom();
        Vector3d leftFrontTopWC = geodeticBoxWC.getLeftFrontTop();
        Vector3d rightFrontTopWC = geodeticBoxWC.getRightFrontTop();
        Vector3d leftRearTopWC = geodeticBoxWC.getLeftRearTop();
        Vector3d rightRearTopWC = geodeticBoxWC.getRightRearTop();

        Vector3d leftFrontBottomLC = new Vector3d();
        Vector3d rightFrontBottomLC = new Vector3d();
        Vector3d leftRearBottomLC = new Vector3d();
        Vector3d rightRearBottomLC = new Vector3d();
        Vector3d leftFrontTopLC = new Vector3d();
        Vector3d rightFrontTopLC = new Vector3d();
        Vector3d leftRearTopLC = new Vector3d();
        Vector3d rightRearTopLC = new Vector3d();
        tMatInverse.transformPosition(leftFrontBottomWC, leftFrontBottomLC);
        tMatInverse.transformPosition(rightFrontBottomWC, rightFrontBottomLC);
        tMatInverse.transformPosition(leftRearBottomWC, leftRearBottomLC);
        tMatInverse.transformPosition(rightRearBottomWC, rightRearBottomLC);
        tMatInverse.transformPosition(leftFrontTopWC, leftFrontTopLC);
        tMatInverse.transformPosition(rightFrontTopWC, rightFrontTopLC);
        tMatInverse.transformPosition(leftRearTopWC, leftRearTopLC);
        tMatInverse.transformPosition(rightRearTopWC, rightRearTopLC);

        return new GeodeticBox(
            leftFrontBottomLC,
            rightFrontBottomLC,
            leftRearBottomLC,
            rightRearBottomLC,
            leftFrontTopLC,
            rightFrontTopLC,
            leftRearTopLC,
            rightRearTopLC);
    }

    /**
     * Accepts any byte, but only 1 is treated as solid by isSolid() and by extractSolidOctrees.
     */
    public void setIsSolid(byte isSolid) {
        this.isSolid = isSolid;
    }
    /**
     * Changing a limit or the flag affects only this node and children created afterward, because
     * existing children hold their own copies.
     */
    public void setLimitDepth(int limitDepth) {
        this.limitDepth = limitDepth;
    }
    public void setLimitSize(double limitSize) {
        this.limitSize = limitSize;
    }
    public void setContentsCanBeInMultipleChildren(boolean contentsCanBeInMultipleChildren) {
        this.contentsCanBeInMultipleChildren = contentsCanBeInMultipleChildren;
    }

    /**
     * Returns the raw flag as stored and saved, unlike isSolid(), which compares it to 1.
     */
    public byte getIsSolid() {
        return isSolid;
    }
    public int getLimitDepth() {
        return limitDepth;
    }
    public double getLimitSize() {
        return limitSize;
    }
    public boolean isContentsCanBeInMultipleChildren() {
        return contentsCanBeInMultipleChildren;
    }
}
