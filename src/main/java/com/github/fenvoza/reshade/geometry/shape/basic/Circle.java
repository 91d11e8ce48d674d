/*
 * An immutable circle stored as its center and radius. Its position and end are derived as the
 * corners of the square around it.
 */
package com.github.fenvoza.reshade.geometry.shape.basic;

import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.reshade.geometry.shape.AbstractImmutableShape;

import javax.annotation.Nonnull;

/**
 * Immutable circle given by its center and radius; its position and end are the corners of the
 * square around it.
 */
public class Circle extends AbstractImmutableShape {
    private final double centerX;
    private final double centerY;
    private final double radius;

    public Circle(final double centerX, final double centerY, final double radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    @Override
    public double getCenterX() {
        return this.centerX;
    }

    @Override
    public double getCenterY() {
        return this.centerY;
    }

    @Override
    public double getEndX() {
        // The end is the center plus the radius: a circle at 220, 60 with radius 40 ends at 260,
        // 100.
        return this.centerX + this.radius;
    }

    @Override
    public double getEndY() {
        return this.centerY + this.radius;
    }

    @Nonnull
    @Override
    public Position getPosition() {
        // A new Position is built on each call from the center minus the radius, which gives 180,
        // 20 for the circle at 220, 60 with radius 40.
        return new Position(this.centerX - this.radius, this.centerY - this.radius);
    }

    public double getRadius() {
        return this.radius;
    }
}
