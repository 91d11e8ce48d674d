package com.github.fenvoza.reshade.event.display;

import com.github.fenvoza.reshade.event.NexusEvent;

/**
 * Fired before the display is created.
 */
public class DisplayPreCreateEvent extends NexusEvent {
}
