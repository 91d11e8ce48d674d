/*
 * An immutable rectangle made from a top-left position and a size, both stored in immutable form.
 * Its center and end are derived from them on each call.
 */
package com.github.fenvoza.reshade.geometry.shape.basic.rectangle;

import com.github.fenvoza.ignitium.geometry.bounds.Bounds;
import com.github.fenvoza.ignitium.geometry.bounds.IBounds;
import com.github.fenvoza.ignitium.geometry.position.IPosition;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.reshade.geometry.shape.AbstractImmutableShape;

import javax.annotation.Nonnull;

/**
 * Immutable rectangle given by its top-left position and its size.
 */
public class Rectangle extends AbstractImmutableShape implements IRectangle {
    private final Bounds bounds;
    private final Position position;

    /**
     * Packs the four numbers into a Position and a Bounds and passes them on to the main
     * constructor.
     */
    public Rectangle(final double x, final double y, final double width, final double height) {
        this(new Position(x, y), new Bounds(width, height));
    }

    public Rectangle(final double x, final double y, @Nonnull final IBounds bounds) {
        this(new Position(x, y), bounds);
    }

    public Rectangle(@Nonnull final IPosition position, @Nonnull final IBounds bounds) {
        // Storing immutable forms of both arguments means later changes to a mutable position or
        // bounds passed in do not move or resize this rectangle.
        this.position = position.toImmutable();
        this.bounds = bounds.toImmutableBounds();
    }

    @Nonnull
    @Override
    public Bounds getBounds() {
        return this.bounds;
    }

    @Override
    public double getCenterX() {
        // For Rectangle(20, 20, 120, 80), the center is at 80, 60 and the end at 140, 100.
        return this.getX() + (this.getWidth() / 2.0);
    }

    @Override
    public double getCenterY() {
        return this.getY() + (this.getHeight() / 2.0);
    }

    @Override
    public double getEndX() {
        return this.getX() + this.getWidth();
    }

    @Override
    public double getEndY() {
        return this.getY() + this.getHeight();
    }

    @Override
    public double getHeight() {
        return this.bounds.getHeight();
    }

    @Nonnull
    @Override
    public Position getPosition() {
        return this.position;
    }

    @Override
    public double getWidth() {
        return this.bounds.getWidth();
    }
}
