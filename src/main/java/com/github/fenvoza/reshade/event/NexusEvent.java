package com.github.fenvoza.reshade.event;

import com.github.fenvoza.ignitium.event.Event;

/**
 * Base of the events the engine fires through {@code Reshade.callEvents}.
 */
public abstract class NexusEvent extends Event {
}
