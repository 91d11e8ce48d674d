/*
 * Names four directions and pairs each one with its opposite by mirroring its index in the values
 * view.
 */
package com.github.fenvoza.reshade.geometry;

import com.github.fenvoza.ignitium.collection.view.XView;
import com.github.fenvoza.ignitium.enumeration.Enumerations;
import com.github.fenvoza.ignitium.lang.Lazy;

import javax.annotation.Nonnull;

/**
 * Used for describing one of four directions which always emanate from their center.
 *
 */
public enum Direction {
    DOWN,
    LEFT,
    RIGHT,
    UP;

    /**
     * Computed once per constant, at index size - ordinal - 1. With four constants, DOWN (0) pairs
     * with index 3 and LEFT (1) with index 2, so reordering the constants changes the pairs.
     */
    private final Lazy<Direction> opposite =
            new Lazy<>(() -> valuesView().get(valuesView().size() - ordinal() - 1));

    /**
     * Gets the opposite direction.
     *
     * @return Opposite of this.
     */
    @Nonnull
    public Direction opposite() {
        return opposite.get();
    }

    /**
     * Creates a view of all of the values in this enumeration.
     *
     * @return Values view.
     */
    @Nonnull
    public static XView<Direction> valuesView() {
        return Enumerations.values(Direction.class);
    }
}
