/*
 * Holds a mutable yaw, pitch and roll in degrees, and turns two of them into a direction vector.
 * The setters bound each angle, and reset and set go through them, but the three-value constructor
 * stores its arguments unchanged.
 */
package com.github.fenvoza.reshade.geometry;

import com.github.fenvoza.ignitium.object.Base;
import com.github.fenvoza.ignitium.object.Mutable;
import com.github.fenvoza.reshade.geometry.vector.Vector;

import javax.annotation.Nonnull;

/**
 * Represents a euler rotation around all three dimensions.
 *
 */
@Mutable
public class Rotation extends Base {
    private double pitch;
    private double roll;
    private double yaw;

    /**
     * Constructs a new rotation with no yaw, pitch, and roll.
     */
    public Rotation() {
        this(0, 0, 0);
    }

    /**
     * Constructs a new rotation with the specified values.
     *
     * @param yaw The rotation's yaw.
     * @param pitch The rotation's pitch.
     * @param roll The rotation's roll.
     */
    public Rotation(final double yaw, final double pitch, final double roll) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }

    /**
     * Creates a {@link Vector} with values that reflect the yaw and pitch.
     *
     * @return Created direction vector.
     */
    @Nonnull
    public Vector createDirection() {
        // Angles are converted from degrees. The result has unit length because cos²a(sin²b +
        // cos²b) + sin²a = 1, where a comes from getPitch (tilting up or down) and b from getYaw
        // (turning around the vertical axis). All-zero angles give x = -0.0, y = -0.0, z = 1.
        final double pitch = Math.toRadians(getPitch());
        final double yaw = Math.toRadians(getYaw());
        final double xzLen = Math.cos(pitch);
        final double x = -xzLen * Math.sin(yaw);
        final double y = -Math.sin(pitch);
        final double z = xzLen * Math.cos(yaw);
        return new Vector(x, y, z);
    }

    /**
     * Gets the rotation's pitch.
     *
     * @return Pitch.
     */
    public double getPitch() {
        return pitch;
    }

    /**
     * Gets the rotation's bank.
     *
     * @return Bank.
     */
    public double getRoll() {
        return roll;
    }

    /**
     * Gets the rotation's yaw.
     *
     * @return Yaw.
     */
    public double getYaw() {
        return yaw;
    }

    /**
     * Resets all three values (yaw, pitch, and roll) back to {@code 0}.
     */
    public void reset() {
        setPitch(0.0d);
        setRoll(0.0d);
        setYaw(0.0d);
    }

    /**
     * Sets the rotation's equivalent of another rotation.
     *
     * @param rotation Rotation.
     */
    public void set(@Nonnull final Rotation rotation) {
        // Copies through the setters, so the other rotation's values are bounded again here.
        setPitch(rotation.getPitch());
        setRoll(rotation.getRoll());
        setYaw(rotation.getYaw());
    }

    /**
     * Sets the pitch.
     *
     * @param pitch Pitch.
     */
    public void setPitch(final double pitch) {
        // Clamped to [-90, 90]; for example, 120 becomes 90.
        this.pitch = Math.min(90, Math.max(-90, pitch));
    }

    /**
     * Sets the bank.
     *
     * @param roll Bank.
     */
    public void setRoll(final double roll) {
        // Clamped to [-180, 180]; for example, -200 becomes -180.
        this.roll = Math.min(180, Math.max(-180, roll));
    }

    /**
     * Sets the yaw.
     *
     * @param yaw Yaw.
     */
    public void setYaw(final double yaw) {
        // Java's remainder keeps the sign: 370 becomes 10 and -450 becomes -90, so yaw stays
        // within (-360, 360).
        this.yaw = yaw % 360;
    }

    @Nonnull
    @Override
    protected Object[] stringValues() {
        // Order is yaw, pitch, roll, matching the constructor's parameters rather than the field
        // order.
        return new Object[] {
                this.getYaw(),
                this.getPitch(),
                this.getRoll()
        };
    }
}
