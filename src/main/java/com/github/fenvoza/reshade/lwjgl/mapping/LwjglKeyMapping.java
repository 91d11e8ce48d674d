package com.github.fenvoza.reshade.lwjgl.mapping;

import com.github.fenvoza.ignitium.input.Key;

import javax.annotation.Nullable;

import org.lwjgl.glfw.GLFW;

/**
 * Maps GLFW key codes to {@link Key keys}.
 */
public final class LwjglKeyMapping {
    private LwjglKeyMapping() {
    }

    /**
     * Returns the key for a GLFW key code; left and right modifier keys give the same key.
     *
     * @param glfwKey GLFW key code, such as {@link GLFW#GLFW_KEY_A}.
     * @return the key, or {@code null} if it has no mapping.
     */
    @Nullable
    public static Key getKey(int glfwKey) {
        // GLFW numbers letters and digits by their ASCII codes.
        if (((glfwKey >= GLFW.GLFW_KEY_A) && (glfwKey <= GLFW.GLFW_KEY_Z))
                || ((glfwKey >= GLFW.GLFW_KEY_0) && (glfwKey <= GLFW.GLFW_KEY_9))) {
            return Key.valueOf("KEY_" + (char) glfwKey);
        }

        switch (glfwKey) {
            case GLFW.GLFW_KEY_SPACE:
                return Key.KEY_SPACE;
            case GLFW.GLFW_KEY_ENTER:
                return Key.KEY_ENTER;
            case GLFW.GLFW_KEY_TAB:
                return Key.KEY_TAB;
            case GLFW.GLFW_KEY_ESCAPE:
                return Key.KEY_ESCAPE;
            case GLFW.GLFW_KEY_BACKSPACE:
                return Key.KEY_BACK_SPACE;
            case GLFW.GLFW_KEY_DELETE:
                return Key.KEY_DELETE;
            case GLFW.GLFW_KEY_HOME:
                return Key.KEY_HOME;
            case GLFW.GLFW_KEY_END:
                return Key.KEY_END;
            case GLFW.GLFW_KEY_LEFT:
                return Key.KEY_LEFT;
            case GLFW.GLFW_KEY_RIGHT:
                return Key.KEY_RIGHT;
            case GLFW.GLFW_KEY_UP:
                return Key.KEY_UP;
            case GLFW.GLFW_KEY_DOWN:
                return Key.KEY_DOWN;
            case GLFW.GLFW_KEY_LEFT_SHIFT:
            case GLFW.GLFW_KEY_RIGHT_SHIFT:
                return Key.KEY_SHIFT;
            case GLFW.GLFW_KEY_LEFT_CONTROL:
            case GLFW.GLFW_KEY_RIGHT_CONTROL:
                return Key.KEY_CONTROL;
            case GLFW.GLFW_KEY_LEFT_ALT:
            case GLFW.GLFW_KEY_RIGHT_ALT:
                return Key.KEY_ALT;
            default:
                return null;
        }
    }
}
