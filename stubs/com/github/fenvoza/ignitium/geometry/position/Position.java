// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.geometry.position;

import javax.annotation.Nonnull;

/**
 * Immutable position; subclasses (such as a 3d vector) may add coordinates.
 */
public class Position implements IPosition {
    private final double x;
    private final double y;

    public Position() {
        this(0, 0);
    }

    public Position(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public double getX() {
        return this.x;
    }

    @Override
    public double getY() {
        return this.y;
    }

    @Nonnull
    @Override
    public Position toImmutable() {
        return this;
    }
}
