/*
 * An event carrying the mouse button that was released; the button is non-null, set once and
 * returned by getButton.
 */
package com.github.fenvoza.reshade.event.input;

import com.github.fenvoza.ignitium.input.MouseButton;

import javax.annotation.Nonnull;

/**
 * A mouse button released.
 */
public class MouseReleaseEvent extends MouseEvent {

    private final MouseButton button;

    public MouseReleaseEvent(@Nonnull MouseButton button) {
        this.button = button;
    }

    @Nonnull
    public MouseButton getButton() {
        return button;
    }

}
