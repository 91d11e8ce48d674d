/*
 * An immutable three-dimensional vector that adds a z coordinate to Position. Its other
 * constructors take x and y from a position or from a width and height.
 */
package com.github.fenvoza.reshade.geometry.vector;

import com.github.fenvoza.ignitium.geometry.bounds.IBounds;
import com.github.fenvoza.ignitium.geometry.position.IPosition;
import com.github.fenvoza.ignitium.geometry.position.Position;

import javax.annotation.Nonnull;

/**
 * Immutable three-dimensional vector.
 */
public class Vector extends Position implements IVector {
    private final double z;

    public Vector(final double x, final double y, final double z) {
        super(x, y);
        this.z = z;
    }

    /**
     * Takes x and y from the position.
     */
    public Vector(@Nonnull final IPosition position, final double z) {
        this(position.getX(), position.getY(), z);
    }

    /**
     * Takes x and y from the width and height.
     */
    public Vector(@Nonnull final IBounds bounds, final double depth) {
        // The width becomes x, the height y and the depth z, so bounds of 2 by 3 with depth 4 give
        // 2, 3, 4.
        this(bounds.getWidth(), bounds.getHeight(), depth);
    }

    @Override
    public double getZ() {
        return this.z;
    }

    @Nonnull
    @Override
    public Vector toImmutable() {
        // The vector is already immutable, so it returns itself instead of a copy.
        return this;
    }
}
