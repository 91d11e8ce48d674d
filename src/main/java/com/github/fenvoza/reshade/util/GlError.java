package com.github.fenvoza.reshade.util;

import javax.annotation.Nullable;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL45;

/**
 * The error codes {@code glGetError} returns.
 */
public enum GlError {
    INVALID_ENUM(GL11.GL_INVALID_ENUM),
    INVALID_VALUE(GL11.GL_INVALID_VALUE),
    INVALID_OPERATION(GL11.GL_INVALID_OPERATION),
    STACK_OVERFLOW(GL11.GL_STACK_OVERFLOW),
    STACK_UNDERFLOW(GL11.GL_STACK_UNDERFLOW),
    OUT_OF_MEMORY(GL11.GL_OUT_OF_MEMORY),
    INVALID_FRAMEBUFFER_OPERATION(GL30.GL_INVALID_FRAMEBUFFER_OPERATION),
    CONTEXT_LOST(GL45.GL_CONTEXT_LOST);

    private final int id;

    GlError(int id) {
        this.id = id;
    }

    /**
     * Returns the error with the given code, or {@code null} for an unknown code.
     */
    @Nullable
    public static GlError byId(int id) {
        for (GlError error : values()) {
            if (error.getId() == id) {
                return error;
            }
        }

        return null;
    }

    public int getId() {
        return this.id;
    }
}
