// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.color;

import javax.annotation.Nonnull;

/**
 * Two colours, from the primary to the secondary.
 */
public class Gradient {
    private final Color primary;
    private final Color secondary;

    /**
     * A flat gradient: both ends are the given colour.
     */
    public Gradient(@Nonnull Color color) {
        this(color, color);
    }

    public Gradient(@Nonnull Color primary, @Nonnull Color secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Nonnull
    public Color getPrimary() {
        return this.primary;
    }

    @Nonnull
    public Color getSecondary() {
        return this.secondary;
    }
}
