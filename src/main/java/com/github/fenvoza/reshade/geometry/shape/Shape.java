/*
 * Describes a 2D shape by its start position and its end and center coordinates. Default methods
 * derive the size, the start coordinates and inclusive hit tests from these. strictfp makes the
 * arithmetic in those defaults follow strict IEEE floating-point rules.
 */
package com.github.fenvoza.reshade.geometry.shape;

import com.github.fenvoza.ignitium.geometry.position.IPosition;

import javax.annotation.Nonnull;

public strictfp interface Shape {
    @Nonnull
    IPosition getCenterPosition();

    double getCenterX();

    double getCenterY();

    @Nonnull
    IPosition getEndPosition();

    double getEndX();

    double getEndY();

    default double getHeight() {
        // Height is end minus start, so a shape from y = 1 to y = 4 has height 3.
        return this.getEndY() - this.getY();
    }

    @Nonnull
    IPosition getPosition();

    default double getWidth() {
        return this.getEndX() - this.getX();
    }

    default double getX() {
        return this.getPosition().getX();
    }

    default double getY() {
        return this.getPosition().getY();
    }

    default boolean intersects(@Nonnull final IPosition position) {
        // Inclusive on all edges, so a point exactly on the end corner counts.
        return (position.getX() >= this.getX()) && (position.getY() >= this.getY()) &&
               (position.getX() <= this.getEndX()) && (position.getY() <= this.getEndY());
    }

    default boolean intersects(@Nonnull final Shape shape) {
        // Uses closed ranges, so two shapes that share only an edge intersect.
        return (this.getEndX() >= shape.getX()) && (this.getX() <= shape.getEndX()) &&
               (this.getEndY() >= shape.getY()) && (this.getY() <= shape.getEndY());
    }
}
