/*
 * Wraps one float sample; the no-argument constructor leaves it at 0.
 */
package com.melderex.voxel.structure;

public class Voxel {
    private float value;

    public Voxel() {

    }
}
