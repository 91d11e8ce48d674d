package com.github.fenvoza.reshade.event.input;

/**
 * The mouse wheel (or touchpad) scrolled by the given offsets.
 */
public class MouseScrollEvent extends MouseEvent {

    private final double deltaX;
    private final double deltaY;

    public MouseScrollEvent(double deltaX, double deltaY) {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public double getDeltaX() {
        return deltaX;
    }

    public double getDeltaY() {
        return deltaY;
    }

}
