/*
 * An immutable point holding one Position. Its center and end getters return that same position's
 * coordinates, so it has no size.
 */
package com.github.fenvoza.reshade.geometry.shape.basic;

import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.reshade.geometry.shape.AbstractImmutableShape;

import javax.annotation.Nonnull;

/**
 * Immutable point; its start, center and end are the same.
 */
public class Point extends AbstractImmutableShape {
    private final Position position;

    public Point(final double x, final double y) {
        this.position = new Position(x, y);
    }

    @Override
    public double getCenterX() {
        return this.getX();
    }

    @Override
    public double getCenterY() {
        return this.getY();
    }

    @Override
    public double getEndX() {
        return this.getX();
    }

    @Override
    public double getEndY() {
        return this.getY();
    }

    @Nonnull
    @Override
    public Position getPosition() {
        return this.position;
    }
}
