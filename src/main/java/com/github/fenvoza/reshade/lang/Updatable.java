/*
 * Contract for objects advanced on each tick, given its number.
 */
package com.github.fenvoza.reshade.lang;

public interface Updatable {
  void onTick(int tick);
}
