package com.github.fenvoza.reshade.geometry.shape.basic.rectangle;

import com.github.fenvoza.ignitium.geometry.bounds.IBounds;
import com.github.fenvoza.reshade.geometry.shape.Shape;

import javax.annotation.Nonnull;

/**
 * A rectangle: a shape with a position and a size.
 */
public interface IRectangle extends Shape {
    @Nonnull
    IBounds getBounds();
}
