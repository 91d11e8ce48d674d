/*
 * Contract for objects that paint themselves onto a 2D layer.
 */
package com.github.fenvoza.reshade.lang;

import com.github.fenvoza.reshade.layer.Layer2d;

import javax.annotation.Nonnull;

public interface Drawable {
  void draw(@Nonnull Layer2d layer);
}
