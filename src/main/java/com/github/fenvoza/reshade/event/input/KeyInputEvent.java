/*
 * An event carrying the key that was pressed or repeated; the key is non-null, set once and
 * returned by getKey.
 */
package com.github.fenvoza.reshade.event.input;

import com.github.fenvoza.ignitium.input.Key;
import com.github.fenvoza.reshade.event.NexusEvent;

import javax.annotation.Nonnull;

/**
 * A key pressed or repeated.
 */
public class KeyInputEvent extends NexusEvent {

    private final Key key;

    public KeyInputEvent(@Nonnull Key key) {
        this.key = key;
    }

    @Nonnull
    public Key getKey() {
        return key;
    }

}
