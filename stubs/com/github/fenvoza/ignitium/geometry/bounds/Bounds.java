// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.geometry.bounds;

import javax.annotation.Nonnull;

/**
 * Immutable width and height.
 */
public class Bounds implements IBounds {
    private final double width;
    private final double height;

    public Bounds(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Square bounds.
     */
    public Bounds(double size) {
        this(size, size);
    }

    @Override
    public double getWidth() {
        return this.width;
    }

    @Override
    public double getHeight() {
        return this.height;
    }

    @Nonnull
    @Override
    public Bounds toImmutableBounds() {
        return this;
    }
}
