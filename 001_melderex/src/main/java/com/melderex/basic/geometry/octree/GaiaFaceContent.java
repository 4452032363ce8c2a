/*
 * Wraps a triangle so that an octree can hold it among its contents as a GeometryContent face.
 */
package com.melderex.basic.geometry.octree;

import com.melderex.basic.geometry.entities.GaiaTriangle;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class GaiaFaceContent implements GeometryContent {
    private GaiaTriangle triangle;
}
