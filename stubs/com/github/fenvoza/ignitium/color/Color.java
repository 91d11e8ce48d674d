// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.color;

import com.github.fenvoza.ignitium.collection.view.XSnapshotView;
import com.github.fenvoza.ignitium.collection.view.XView;

import javax.annotation.Nonnull;

/**
 * Immutable RGBA colour, each channel from 0 to 1.
 */
public class Color {
    public static final Color WHITE = new Color(1, 1, 1);
    public static final Color RED = new Color(1, 0, 0);
    public static final Color YELLOW = new Color(1, 1, 0);
    public static final Color GREEN = new Color(0, 1, 0);
    public static final Color CYAN = new Color(0, 1, 1);
    public static final Color BLUE = new Color(0, 0, 1);
    public static final Color MAGENTA = new Color(1, 0, 1);
    public static final Color BLACK = new Color(0, 0, 0);

    private static final XView<Color> VALUES = new XSnapshotView<>(WHITE, RED, YELLOW, GREEN, CYAN, BLUE, MAGENTA, BLACK);

    private final double r;
    private final double g;
    private final double b;
    private final double a;

    public Color(double r, double g, double b) {
        this(r, g, b, 1);
    }

    public Color(double r, double g, double b, double a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * The named colours, in declaration order.
     */
    @Nonnull
    public static XView<Color> values() {
        return VALUES;
    }

    public double getR() {
        return this.r;
    }

    public double getG() {
        return this.g;
    }

    public double getB() {
        return this.b;
    }

    public double getA() {
        return this.a;
    }

    @Nonnull
    public Color withAlpha(double a) {
        return new Color(this.r, this.g, this.b, a);
    }

    /**
     * Moves each colour channel by the given amount toward the far end (a light channel gets
     * darker, a dark one lighter), so the result contrasts with this colour. Alpha is kept.
     */
    @Nonnull
    public Color difference(double amount) {
        return new Color(away(this.r, amount), away(this.g, amount), away(this.b, amount), this.a);
    }

    @Nonnull
    public float[] createFloatRgba() {
        return new float[]{(float) this.r, (float) this.g, (float) this.b, (float) this.a};
    }

    private static double away(double channel, double amount) {
        return channel >= 0.5 ? channel - amount : channel + amount;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Color)) {
            return false;
        }
        Color color = (Color) other;
        return color.r == this.r && color.g == this.g && color.b == this.b && color.a == this.a;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[]{this.r, this.g, this.b, this.a});
    }
}
