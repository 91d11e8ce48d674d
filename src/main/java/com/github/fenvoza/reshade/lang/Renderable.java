/*
 * Contract for objects that paint themselves onto a 3D layer.
 */
package com.github.fenvoza.reshade.lang;

import com.github.fenvoza.reshade.layer.Layer3d;

import javax.annotation.Nonnull;

public interface Renderable {
  void draw(@Nonnull Layer3d layer);
}
