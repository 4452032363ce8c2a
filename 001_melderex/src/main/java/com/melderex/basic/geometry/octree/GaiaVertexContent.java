/*
 * Wraps a vertex so that an octree can hold it among its contents as a GeometryContent point.
 */
package com.melderex.basic.geometry.octree;

import com.melderex.basic.model.GaiaVertex;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class GaiaVertexContent implements GeometryContent {
    private GaiaVertex vertex;
}
