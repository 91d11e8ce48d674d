/*
 * Axis-aligned box in three dimensions, stored as a minimum corner (position) and a size (bounds);
 * both are mutable vectors the box holds. End and center values are derived from these two on
 * every call. Changing either one, through the setters or through the returned vectors, therefore
 * moves every derived value at once. Overlap tests are inclusive on every face and take an
 * optional offset that widens the tested range on each side. The shape test combines the three
 * per-axis tests.
 */
package com.github.fenvoza.reshade.geometry.shape;

import com.github.fenvoza.ignitium.geometry.bounds.IBounds;
import com.github.fenvoza.ignitium.object.Base;
import com.github.fenvoza.ignitium.object.Mutable;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.IRectangle;
import com.github.fenvoza.reshade.geometry.vector.IVector;
import com.github.fenvoza.reshade.geometry.vector.MutableVector;
import com.github.fenvoza.reshade.geometry.vector.Vector;

import javax.annotation.Nonnull;

/**
 * Represents a 3-dimensional cube which serves as an 'axis-aligned bounding box'.
 *
 */
@Mutable
public class AABB extends Base implements Cloneable, Shape3d {
    /**
     * Used for storing all of it's bounds (dimensions) measurement.
     */
    private final MutableVector bounds;
    /**
     * Used for storing all of it's position measurement.
     */
    private final MutableVector position;

    /**
     * Creates a new zero-ed AABB.
     */
    public AABB() {
        // Zero size at the origin, so its end values equal its position.
        this(0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d);
    }

    /**
     * Creates a new AABB with the specified positions.
     *
     * @param x X Position.
     * @param y Y Positon.
     * @param z Z Position.
     */
    public AABB(final double x, final double y, final double z) {
        // Unit cube, with each side 1.
        this(x, y, z, 1.0d);
    }

    /**
     * Creates a new AABB with the specified positions and of a specific bounds.
     *
     * @param x X Position.
     * @param y Y Position.
     * @param z Z Position.
     * @param bounds Bounds of the AABB; shared by width, height, and depth.
     */
    public AABB(final double x, final double y, final double z, final double bounds) {
        this(new Vector(x, y, z), bounds);
    }

    /**
     * Creates a new AABB with the specified positions and bounds.
     *
     * @param x X Position.
     * @param y Y Positon.
     * @param z Z Position.
     * @param width Width.
     * @param height Height.
     * @param depth Depth.
     */
    public AABB(final double x, final double y, final double z, final double width, final double height,
            final double depth) {
        this(new Vector(x, y, z), new Vector(width, height, depth));
    }

    /**
     * Creates a new AABB with a position.
     *
     * @param x X Position.
     * @param y Y Position.
     * @param z Z Position.
     * @param bounds Bounds of the AABB.
     */
    public AABB(final double x, final double y, final double z, @Nonnull final IVector bounds) {
        this(new Vector(x, y, z), bounds);
    }

    /**
     * Creates a new AABB with a position.
     *
     * @param position Position of the AABB.
     */
    public AABB(@Nonnull final IVector position) {
        this(position, 1.0d);
    }

    /**
     * Creates a new AABB with a position.
     *
     * @param position Position of the AABB.
     * @param size Size of the AABB.
     */
    public AABB(@Nonnull final IVector position, final double size) {
        // Same size on all three axes.
        this(position, new Vector(size, size, size));
    }

    /**
     * Creates a new AABB with a position.
     *
     * @param position Position of the AABB.
     * @param width Width of the AABB.
     * @param height Height of the AABB.
     * @param depth Depth of the AABB.
     */
    public AABB(@Nonnull final IVector position, final double width, final double height, final double depth) {
        this(position, new Vector(width, height, depth));
    }

    /**
     * Creates a new AABB with a position.
     *
     * @param position Position of the AABB.
     * @param bounds Bounds of the AABB.
     */
    public AABB(@Nonnull final IVector position, @Nonnull final IVector bounds) {
        // The box holds new MutableVector objects rather than the arguments themselves, and every
        // setter writes into these.
        this.bounds = new MutableVector(bounds);
        this.position = new MutableVector(position);
    }

    /**
     * Creates a new AABB from a rectangle.
     *
     * @param rectangle Rectangle.
     * @param z Z position.
     */
    public AABB(@Nonnull final IRectangle rectangle, final double z) {
        this(rectangle, z, 0.0d);
    }

    /**
     * Creates a new AABB from a rectangle.
     *
     * @param rectangle Rectangle.
     * @param z Z position.
     * @param depth Depth.
     */
    public AABB(@Nonnull final IRectangle rectangle, final double z, final double depth) {
        // The rectangle gives x, y, width and height; z and depth fill the third axis. The
        // two-argument form uses a depth of 0.
        this(new Vector(rectangle.getPosition(), z), new Vector(rectangle.getBounds(), depth));
    }

    /**
     * Creates an equivalent AABB at the same position on all three axes.
     *
     * @return Clone of the AABB.
     */
    @Override
    @Nonnull
    public AABB clone() {
        // Builds new vectors from the six values, so changes to the clone never reach this box.
        return new AABB(this.getX(), this.getY(), this.getZ(), this.getWidth(), this.getHeight(), this.getDepth());
    }

    /**
     * Checks the euclidean distance between the AABB and another shape's center point.
     *
     * @param shape Shape to check distance to.
     * @return Shape distance.
     * @see <a href="https://en.wikipedia.org/wiki/Euclidean_distance">Euclidean Distance Wiki</a>
     */
    @Override
    public double euclideanDistance(@Nonnull final Shape3d shape) {
        final double distX = shape.getCenterX() - this.getCenterX();
        final double distY = shape.getCenterY() - this.getCenterY();
        final double distZ = shape.getCenterZ() - this.getCenterZ();
        // For example, centers at (0, 0, 0) and (3, 4, 0) give sqrt(9 + 16) = 5.
        return Math.sqrt((distX * distX) + (distY * distY) + (distZ * distZ));
    }

    /**
     * Gets the AABB's bounds.
     *
     * @return Bounds.
     */
    @Nonnull
    public MutableVector getBounds() {
        // Returns the live vector, so writing to it resizes the box.
        return this.bounds;
    }

    /**
     * Gets the AABB's horizontal center position.
     *
     * @return Horizontal center position.
     */
    @Override
    public double getCenterX() {
        // For example, x = 2 and width 4 give a center of 4.
        return this.getX() + (this.getWidth() / 2.0d);
    }

    /**
     * Gets the AABB's vertical center position.
     *
     * @return Vertical center position.
     */
    @Override
    public double getCenterY() {
        return this.getY() + (this.getHeight() / 2.0d);
    }

    /**
     * Gets the AABB's depth center position.
     *
     * @return Depth center position.
     */
    @Override
    public double getCenterZ() {
        return this.getZ() + (this.getDepth() / 2.0d);
    }

    /**
     * Gets the AABB's depth.
     *
     * @return Depth.
     * @see #getBounds()
     * @see MutableVector#getZ()
     */
    public double getDepth() {
        return this.getBounds().getZ();
    }

    /**
     * Gets the AABB's horizontal end position.
     *
     * @return Horizontal end position.
     */
    @Override
    public double getEndX() {
        // For example, x = 2 and width 4 give an end of 6. All the intersection tests use these
        // end values.
        return this.getX() + this.getWidth();
    }

    /**
     * Gets the AABB's vertical end position.
     *
     * @return Vertical end position.
     */
    @Override
    public double getEndY() {
        return this.getY() + this.getHeight();
    }

    /**
     * Gets the AABB's depth end position.
     *
     * @return Depth end position.
     */
    @Override
    public double getEndZ() {
        return this.getZ() + this.getDepth();
    }

    /**
     * Gets the AABB's height.
     *
     * @return Height.
     * @see #getBounds()
     * @see MutableVector#getY()
     */
    public double getHeight() {
        return this.getBounds().getY();
    }

    /**
     * Gets the AABB's position.
     *
     * @return Position of AABB.
     * @see #getX()
     * @see #getY()
     * @see #getZ()
     */
    @Override
    @Nonnull
    public MutableVector getPosition() {
        // Returns the live vector, so writing to it moves the box, and every end and center value
        // follows.
        return this.position;
    }

    /**
     * Gets the AABB's width.
     *
     * @return Width.
     * @see #getBounds()
     * @see MutableVector#getX()
     */
    public double getWidth() {
        return this.getBounds().getX();
    }

    /**
     * Gets the AABB's horizontal position.
     *
     * @return Horizontal position.
     * @see MutableVector#getX()
     */
    @Override
    public double getX() {
        return this.getPosition().getX();
    }

    /**
     * Gets the AABB's vertical position.
     *
     * @return Vertical position.
     * @see MutableVector#getY()
     */
    @Override
    public double getY() {
        return this.getPosition().getY();
    }

    /**
     * Gets the AABB's depth position.
     *
     * @return Depth position.
     * @see MutableVector#getZ()
     */
    @Override
    public double getZ() {
        return this.getPosition().getZ();
    }

    @Override
    public boolean intersects(@Nonnull final IVector vector) {
        // With no offset, the point must lie on a face or inside the box.
        return this.intersects(vector, 0.0d);
    }

    /**
     * Checks if a position is contained within the AABB.
     *
     * Offset is added on to AABB's original boundary.
     *
     * @param vector Position to check.
     * @param offset Offset.
     * @return {@code true} if and only if the position is contained within AABB.
     */
    public boolean intersects(@Nonnull final IVector vector, final double offset) {
        // Each face is pushed out by offset, and both ends are inclusive. With x in [0, 2] and
        // offset 0.5, a point at x = 2.5 passes and one at 2.6 fails. A negative offset shrinks
        // the box instead.
        return (vector.getX() >= (this.getX() - offset)) && (vector.getY() >= (this.getY() - offset)) &&
               (vector.getZ() >= (this.getZ() - offset)) && (vector.getX() <= (this.getEndX() + offset)) &&
               (vector.getY() <= (this.getEndY() + offset)) && (vector.getZ() <= (this.getEndZ() + offset));
    }

    /**
     * Inclusive overlap on all three axes, with no offset.
     */
    @Override
    public boolean intersects(@Nonnull final Shape3d shape) {
        return this.intersects(shape, 0.0d);
    }

    public boolean intersects(@Nonnull final Shape3d shape, final double offset) {
        // All three axes must overlap; the first axis that fails stops the test.
        return this.intersectsX(shape, offset) && this.intersectsY(shape, offset) &&
               this.intersectsZ(shape, offset);
    }

    public boolean intersectsX(final double startX, final double endX) {
        // Closed-interval test, so [0, 2] and [2, 3] touch at 2 and count as overlapping.
        return (this.getEndX() >= startX) && (this.getX() <= endX);
    }

    public boolean intersectsX(@Nonnull final Shape3d shape) {
        return this.intersectsX(shape, 0.0d);
    }

    public boolean intersectsX(@Nonnull final Shape3d shape, final double offset) {
        // The offset widens the other shape's range, not this box's. For example, [0, 2] against
        // [2.3, 3] with offset 0.5 tests [1.8, 3.5] and passes.
        return this.intersectsX((shape.getX() - offset), (shape.getEndX() + offset));
    }

    public boolean intersectsY(final double startY, final double endY) {
        return (this.getEndY() >= startY) && (this.getY() <= endY);
    }

    public boolean intersectsY(@Nonnull final Shape3d shape) {
        return this.intersectsY(shape, 0.0d);
    }

    public boolean intersectsY(@Nonnull final Shape3d shape, final double offset) {
        // Widens the Y range the same way the X test does.
        return this.intersectsY((shape.getY() - offset), (shape.getEndY() + offset));
    }

    public boolean intersectsZ(final double startZ, final double endZ) {
        return (this.getEndZ() >= startZ) && (this.getZ() <= endZ);
    }

    public boolean intersectsZ(@Nonnull final Shape3d shape) {
        return this.intersectsZ(shape, 0.0d);
    }

    public boolean intersectsZ(@Nonnull final Shape3d shape, final double offset) {
        return this.intersectsZ((shape.getZ() - offset), (shape.getEndZ() + offset));
    }

    public boolean isOnTop(@Nonnull final Shape3d shape, final double offset) {
        // Only this box's minimum corner is tested. Its X and Z must fall inside the other shape's
        // footprint widened by offset, and its Y must lie from shape.getEndY() up to offset above
        // it. With the other top at 1 and offset 0.1, y in [1, 1.1] passes.
        return (this.getX() >= (shape.getX() - offset)) && (this.getX() <= (shape.getEndX() + offset)) &&
               (this.getZ() >= (shape.getZ() - offset)) && (this.getZ() <= (shape.getEndZ() + offset)) &&
               (this.getY() >= (shape.getEndY())) && (this.getY() <= (shape.getEndY() + offset));
    }

    public void set(@Nonnull final AABB aabb) {
        // All six arguments are read before any setter runs, so set(this) leaves the box
        // unchanged.
        this.set(aabb.getX(), aabb.getY(), aabb.getZ(), aabb.getWidth(), aabb.getHeight(), aabb.getDepth());
    }

    public void set(final double x, final double y, final double z, final double width, final double height,
            final double depth) {
        // Position is written before size. End values are derived from both, so the result does
        // not depend on this order.
        this.setX(x);
        this.setY(y);
        this.setZ(z);
        this.setWidth(width);
        this.setHeight(height);
        this.setDepth(depth);
    }

    /**
     * Leaves the position unchanged.
     */
    public void setBounds(final double width, final double height, final double depth) {
        this.setWidth(width);
        this.setHeight(height);
        this.setDepth(depth);
    }

    public void setBounds(final IBounds bounds) {
        // Depth is set to 0, which flattens the box along Z.
        this.setBounds(bounds, 0.0d);
    }

    public void setBounds(final IBounds bounds, final double depth) {
        // Width and height come from the 2D bounds; depth comes from the argument.
        this.setBounds(bounds.getWidth(), bounds.getHeight(), depth);
    }

    public void setDepth(final double depth) {
        // Writes the bounds vector's z field directly, and nothing keeps the size non-negative.
        this.getBounds().z = depth;
    }

    public void setEndX(final double endX) {
        // Keeps x and changes width, so x = 2 and setEndX(5) give width 3. Move the box before
        // setting its end, because a later setX shifts the end by the same amount.
        this.setWidth(endX - this.getX());
    }

    public void setEndY(final double endY) {
        this.setHeight(endY - this.getY());
    }

    public void setEndZ(final double endZ) {
        // Keeps z and changes depth, so z = 1 and setEndZ(4) give depth 3.
        this.setDepth(endZ - this.getZ());
    }

    public void setHeight(final double height) {
        this.getBounds().y = height;
    }

    /**
     * Leaves the size unchanged, so the end values shift with the position.
     */
    public void setPosition(final double x, final double y, final double z) {
        this.setX(x);
        this.setY(y);
        this.setZ(z);
    }

    public void setPosition(@Nonnull final IVector position) {
        // Copies the three components, so the box keeps its own position vector rather than taking
        // the argument.
        this.setPosition(position.getX(), position.getY(), position.getZ());
    }

    public void setWidth(final double width) {
        this.getBounds().x = width;
    }

    public void setX(final double posX) {
        // Moves the box without changing its size, so its end moves with it.
        this.getPosition().x = posX;
    }

    public void setY(final double posY) {
        this.getPosition().y = posY;
    }

    public void setZ(final double posZ) {
        this.getPosition().z = posZ;
    }

    @Nonnull
    @Override
    protected Object[] stringValues() {
        // Reports both corners rather than the size.
        return new Object[] {
                this.getX(),
                this.getY(),
                this.getZ(),
                this.getEndX(),
                this.getEndY(),
                this.getEndZ()
        };
    }
}
