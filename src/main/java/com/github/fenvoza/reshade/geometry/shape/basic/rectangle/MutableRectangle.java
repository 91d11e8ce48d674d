/*
 * A rectangle whose x, y, width and height can be set and all start at zero. The bounds, center,
 * end and positions are worked out from the current fields on each call, so they follow any
 * earlier setter calls.
 */
package com.github.fenvoza.reshade.geometry.shape.basic.rectangle;

import com.github.fenvoza.ignitium.geometry.bounds.Bounds;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.object.Mutable;

import javax.annotation.Nonnull;

/**
 * Rectangle whose position and size can be changed, for instance by a Ui laying out its
 * components. Starts at 0, 0 with no size.
 */
@Mutable
public class MutableRectangle implements IRectangle {
    private double height;
    private double width;
    private double x;
    private double y;

    @Nonnull
    @Override
    public Bounds getBounds() {
        // A new Bounds is built from the current size; setting the size later does not change a
        // Bounds already returned.
        return new Bounds(this.width, this.height);
    }

    @Nonnull
    @Override
    public Position getCenterPosition() {
        return new Position(this.getCenterX(), this.getCenterY());
    }

    @Override
    public double getCenterX() {
        // The center is x plus half the width: x 20 with width 130 gives 85.
        return this.x + (this.width / 2.0);
    }

    @Override
    public double getCenterY() {
        return this.y + (this.height / 2.0);
    }

    @Nonnull
    @Override
    public Position getEndPosition() {
        return new Position(this.getEndX(), this.getEndY());
    }

    @Override
    public double getEndX() {
        // Nothing checks the size, so a negative width puts the end left of x.
        return this.x + this.width;
    }

    @Override
    public double getEndY() {
        return this.y + this.height;
    }

    @Override
    public double getHeight() {
        return this.height;
    }

    @Nonnull
    @Override
    public Position getPosition() {
        // A new Position is built on each call, so moving the rectangle means calling setX or
        // setY, not changing a returned position.
        return new Position(this.x, this.y);
    }

    @Override
    public double getWidth() {
        return this.width;
    }

    @Override
    public double getX() {
        return this.x;
    }

    @Override
    public double getY() {
        return this.y;
    }

    public void setHeight(final double height) {
        this.height = height;
    }

    public void setWidth(final double width) {
        this.width = width;
    }

    public void setX(final double x) {
        this.x = x;
    }

    public void setY(final double y) {
        this.y = y;
    }
}
