package com.github.fenvoza.reshade.lwjgl.mapping;

import com.github.fenvoza.ignitium.input.MouseButton;

import javax.annotation.Nullable;

import org.lwjgl.glfw.GLFW;

/**
 * Maps GLFW mouse button codes to {@link MouseButton mouse buttons}.
 */
public final class LwjglButtonMapping {
    private LwjglButtonMapping() {
    }

    /**
     * Returns the mouse button for a GLFW button code.
     *
     * @param glfwButton GLFW button code, such as {@link GLFW#GLFW_MOUSE_BUTTON_LEFT}.
     * @return the button, or {@code null} for buttons other than left, right and middle.
     */
    @Nullable
    public static MouseButton getButton(int glfwButton) {
        switch (glfwButton) {
            case GLFW.GLFW_MOUSE_BUTTON_LEFT:
                return MouseButton.LEFT;
            case GLFW.GLFW_MOUSE_BUTTON_RIGHT:
                return MouseButton.RIGHT;
            case GLFW.GLFW_MOUSE_BUTTON_MIDDLE:
                return MouseButton.MIDDLE;
            default:
                return null;
        }
    }
}
