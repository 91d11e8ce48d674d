/*
 * A mouse event tied to one component that carries two separate flags, moved in and moved out. The
 * constructor sets each flag on its own, so both can be true or both false.
 */
package com.github.fenvoza.reshade.ui.event;

import com.github.fenvoza.reshade.event.input.MouseEvent;
import com.github.fenvoza.reshade.ui.component.Component;

import javax.annotation.Nonnull;

public class ComponentBoundEvent extends MouseEvent {

    private final Component component;
    private final boolean movedIn;
    private final boolean movedOut;

    public ComponentBoundEvent(@Nonnull Component component, boolean movedIn, boolean movedOut) {
        this.component = component;
        this.movedIn = movedIn;
        this.movedOut = movedOut;
    }

    @Nonnull
    public Component getComponent() {
        return component;
    }

    public boolean hasMovedIn() {
        return movedIn;
    }

    public boolean hasMovedOut() {
        return movedOut;
    }

}
