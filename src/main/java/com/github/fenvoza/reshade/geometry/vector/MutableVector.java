package com.github.fenvoza.reshade.geometry.vector;

import com.github.fenvoza.ignitium.geometry.position.IPosition;
import com.github.fenvoza.ignitium.object.Mutable;

import javax.annotation.Nonnull;

/**
 * Three-dimensional vector whose coordinates are written directly.
 */
@Mutable
public class MutableVector implements IVector {
    public double x;
    public double y;
    public double z;

    public MutableVector() {
    }

    /**
     * Copies the position; z is kept when it is an {@link IVector}, else 0.
     */
    public MutableVector(@Nonnull final IPosition position) {
        this.x = position.getX();
        this.y = position.getY();
        this.z = (position instanceof IVector) ? ((IVector) position).getZ() : 0.0;
    }

    @Override
    public double getX() {
        return this.x;
    }

    @Override
    public double getY() {
        return this.y;
    }

    @Override
    public double getZ() {
        return this.z;
    }

    @Nonnull
    @Override
    public Vector toImmutable() {
        return new Vector(this.x, this.y, this.z);
    }
}
