package com.github.fenvoza.reshade.event.display;

import com.github.fenvoza.reshade.event.NexusEvent;

/**
 * Fired once the display has been created.
 */
public class DisplayPostCreateEvent extends NexusEvent {
}
