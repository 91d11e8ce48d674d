package com.github.fenvoza.reshade.event.engine;

import com.github.fenvoza.reshade.event.NexusEvent;

/**
 * Fired after the display is created, before the application's setup.
 */
public class EngineStartEvent extends NexusEvent {
}
