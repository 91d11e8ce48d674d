/*
 * Drawing layer with paired start and end calls around drawing.
 */
package com.github.fenvoza.reshade.layer;

public interface Layer {
  void end();

  void start();
}
