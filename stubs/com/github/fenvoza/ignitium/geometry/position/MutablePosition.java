// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.geometry.position;

import javax.annotation.Nonnull;

public class MutablePosition implements IPosition {
    public double x;
    public double y;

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
        return new Position(this.x, this.y);
    }
}
