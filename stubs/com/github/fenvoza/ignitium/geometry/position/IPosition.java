// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.geometry.position;

import javax.annotation.Nonnull;

public interface IPosition {
    double getX();

    double getY();

    @Nonnull
    Position toImmutable();
}
