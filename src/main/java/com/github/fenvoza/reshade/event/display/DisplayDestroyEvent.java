package com.github.fenvoza.reshade.event.display;

import com.github.fenvoza.reshade.event.NexusEvent;

/**
 * Fired while the display still exists, just before it is destroyed.
 */
public class DisplayDestroyEvent extends NexusEvent {
}
