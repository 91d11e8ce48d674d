/*
 * Typed callback that a component's addListener invokes only for events of a matching type.
 */
package com.github.fenvoza.reshade.ui.component;

import com.github.fenvoza.ignitium.event.Event;

public interface ComponentListener<E extends Event> {
  void onEvent(E event);
}
