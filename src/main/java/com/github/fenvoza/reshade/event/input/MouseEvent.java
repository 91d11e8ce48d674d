package com.github.fenvoza.reshade.event.input;

import com.github.fenvoza.reshade.event.NexusEvent;

/**
 * Base of the mouse events.
 */
public abstract class MouseEvent extends NexusEvent {
}
