/*
 * An immutable segment that keeps its start as a Position and its end as two coordinates; its
 * center is the midpoint of the two.
 */
package com.github.fenvoza.reshade.geometry.shape.basic;

import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.reshade.geometry.shape.AbstractImmutableShape;

import javax.annotation.Nonnull;

/**
 * Immutable line segment from a start point to an end point.
 */
public class Line extends AbstractImmutableShape {
    private final double endX;
    private final double endY;
    private final Position position;

    /**
     * Start and end are kept as given, so the end may lie left of or above the start.
     */
    public Line(final double x, final double y, final double endX, final double endY) {
        this.position = new Position(x, y);
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public double getCenterX() {
        // Midpoint of start and end: a line from 0, 0 to 10, 4 has its center at 5, 2.
        return (this.getX() + this.endX) / 2.0;
    }

    @Override
    public double getCenterY() {
        return (this.getY() + this.endY) / 2.0;
    }

    @Override
    public double getEndX() {
        return this.endX;
    }

    @Override
    public double getEndY() {
        return this.endY;
    }

    @Nonnull
    @Override
    public Position getPosition() {
        return this.position;
    }
}
