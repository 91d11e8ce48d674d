/*
 * An event carrying the mouse button that was pressed; the button is non-null, set once and
 * returned by getButton.
 */
package com.github.fenvoza.reshade.event.input;

import com.github.fenvoza.ignitium.input.MouseButton;

import javax.annotation.Nonnull;

/**
 * A mouse button pressed.
 */
public class MousePressEvent extends MouseEvent {

    private final MouseButton button;

    public MousePressEvent(@Nonnull MouseButton button) {
        this.button = button;
    }

    @Nonnull
    public MouseButton getButton() {
        return button;
    }

}
