// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.geometry.bounds;

import javax.annotation.Nonnull;

public interface IBounds {
    double getWidth();

    double getHeight();

    @Nonnull
    Bounds toImmutableBounds();
}
