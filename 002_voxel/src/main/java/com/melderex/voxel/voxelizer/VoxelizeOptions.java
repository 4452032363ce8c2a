/*
 * Holds five integer size settings with plain getters and setters. Each field defaults to 0 until
 * it is set.
 */
package com.melderex.voxel.voxelizer;

public class VoxelizeOptions {
    private int levelSize;
    private int rowSize;
    private int columnSize;
    private int floorSize;
    private int ceilingSize;

    public int getLevelSize() {
        return levelSize;
    }

    public int getRowSize() {
        return rowSize;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public int getFloorSize() {
        return floorSize;
    }

    public int getCeilingSize() {
        return ceilingSize;
    }

    /**
     * None of the setters check their input, so zero, negative or inconsistent values are stored
     * as given.
     */
    public void setLevelSize(int levelSize) {
        this.levelSize = levelSize;
    }

    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    public void setFloorSize(int floorSize) {
        this.floorSize = floorSize;
    }

    public void setCeilingSize(int ceilingSize) {
        this.ceilingSize = ceilingSize;
    }
}
