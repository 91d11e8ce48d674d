/*
 * Describes a shape in three dimensions by its start position and its end and center coordinates.
 * It offers distance and overlap queries against points and against other shapes. getPosition
 * returns a MutableVector, so implementations hand out a position that callers can change in
 * place.
 */
package com.github.fenvoza.reshade.geometry.shape;

import com.github.fenvoza.reshade.geometry.vector.IVector;
import com.github.fenvoza.reshade.geometry.vector.MutableVector;

import javax.annotation.Nonnull;

public interface Shape3d {
    /**
     * Checks the euclidean distance between this shape and another shape's center point.
     *
     * @param shape Shape to check distance to.
     * @return Shape distance.
     * @see <a href="https://en.wikipedia.org/wiki/Euclidean_distance">Euclidean Distance Wiki</a>
     */
    double euclideanDistance(@Nonnull final Shape3d shape);

    /**
     * Gets the shape's horizontal center position.
     *
     * @return Horizontal center position.
     */
    double getCenterX();

    /**
     * Gets the shape's vertical center position.
     *
     * @return Vertical center position.
     */
    double getCenterY();

    /**
     * Gets the shape's depth center position.
     *
     * @return Depth center position.
     */
    double getCenterZ();

    /**
     * Gets the shape's horizontal end position.
     *
     * @return Horizontal end position.
     */
    double getEndX();

    /**
     * Gets the shape's vertical end position.
     *
     * @return Vertical end position.
     */
    double getEndY();

    /**
     * Gets the shape's depth end position.
     *
     * @return Depth end position.
     */
    double getEndZ();

    /**
     * Gets the shape's position.
     *
     * @return Position.
     */
    @Nonnull
    MutableVector getPosition();

    /**
     * Gets the shape's horizontal position.
     *
     * @return Horizontal position.
     */
    double getX();

    /**
     * Gets the shape's vertical position.
     *
     * @return Vertical position.
     */
    double getY();

    /**
     * Gets the shape's depth position.
     *
     * @return Depth position.
     */
    double getZ();

    /**
     * In AABB this test is inclusive on every face, so a point on the box surface counts as
     * inside.
     */
    boolean intersects(@Nonnull final IVector vector);

    /**
     * In AABB this passes only when the ranges overlap on all three axes, and boxes that merely
     * touch count as overlapping.
     */
    boolean intersects(@Nonnull final Shape3d shape);
}
