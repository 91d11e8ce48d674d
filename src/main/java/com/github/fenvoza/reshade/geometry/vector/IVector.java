package com.github.fenvoza.reshade.geometry.vector;

import com.github.fenvoza.ignitium.geometry.position.IPosition;

/**
 * A position with a depth coordinate.
 */
public interface IVector extends IPosition {
    double getZ();
}
