package com.github.fenvoza.reshade.event.display;

import com.github.fenvoza.ignitium.sys.Resolution;
import com.github.fenvoza.reshade.event.NexusEvent;

import javax.annotation.Nonnull;

/**
 * Fired when the framebuffer is resized; it carries the resolution from before the change.
 */
public class DisplayUpdateEvent extends NexusEvent {

    private final Resolution resolution;

    public DisplayUpdateEvent(@Nonnull Resolution resolution) {
        this.resolution = resolution;
    }

    @Nonnull
    public Resolution getResolution() {
        return resolution;
    }

}
