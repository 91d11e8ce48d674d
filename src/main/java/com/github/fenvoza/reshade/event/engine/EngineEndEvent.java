package com.github.fenvoza.reshade.event.engine;

import com.github.fenvoza.reshade.event.NexusEvent;

/**
 * Fired after the engine loop ended and the display was destroyed.
 */
public class EngineEndEvent extends NexusEvent {
}
