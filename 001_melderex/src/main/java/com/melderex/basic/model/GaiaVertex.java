/*
 * A mutable vertex holding one position vector, which is read and replaced through its getter and
 * setter.
 */
package com.melderex.basic.model;

import lombok.Getter;
import lombok.Setter;
import org.joml.Vector3d;

/**
 * The position stays null until it is set.
 */
@Getter
@Setter
public class GaiaVertex {
    private Vector3d position;
}
