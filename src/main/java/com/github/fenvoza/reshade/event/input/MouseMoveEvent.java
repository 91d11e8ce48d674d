package com.github.fenvoza.reshade.event.input;

import com.github.fenvoza.ignitium.event.Cancellable;

/**
 * The cursor moved; read the position from the mouse. Cancelling it stops its delivery to the
 * remaining components of a Ui.
 */
public class MouseMoveEvent extends MouseEvent implements Cancellable {
}
