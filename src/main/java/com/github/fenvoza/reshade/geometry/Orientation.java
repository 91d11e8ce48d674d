/*
 * Tells the horizontal axis apart from the vertical one.
 */
package com.github.fenvoza.reshade.geometry;

/**
 * Used for describing an orientation.
 *
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
