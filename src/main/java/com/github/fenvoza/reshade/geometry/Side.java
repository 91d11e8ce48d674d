/*
 * Lists the six faces of a cube, each with an integer face value where 0 means none. One shared
 * view of the constants is built when the enum initializes.
 */
package com.github.fenvoza.reshade.geometry;

import com.github.fenvoza.ignitium.collection.view.XArrayView;
import com.github.fenvoza.ignitium.collection.view.XView;

import javax.annotation.Nonnull;

import org.lwjgl.opengl.GL11;

/**
 * Represents the various sides of a cube.
 *
 */
public enum Side {
    BACK(GL11.GL_BACK),
    DOWN(0),
    FRONT(GL11.GL_FRONT),
    LEFT(GL11.GL_LEFT),
    RIGHT(GL11.GL_RIGHT),
    UP(0);

    /**
     * Built once from values(), so valuesView returns the same view on every call instead of
     * copying the array again.
     */
    private static final XView<Side> values = new XArrayView<>(values());
    private final int glFace;

    /**
     * Constructs a new side.
     *
     * @param glFace OpenGL face.
     */
    Side(final int glFace) {
        this.glFace = glFace;
    }

    /**
     * Gets the side's OpenGL face value.
     *
     * @return OpenGL face.
     */
    public int getGLFace() {
        return this.glFace;
    }

    /**
     * Checks if the side has an available OpenGL face value.
     *
     * @return {@code true} If the side has an OpenGL face value.
     * @see #getGLFace()
     */
    public boolean hasGLFace() {
        // DOWN and UP carry 0, so only these two report false.
        return this.getGLFace() != 0;
    }

    /**
     * Creates a view of all of the values in this enumeration.
     *
     * @return Values view.
     */
    @Nonnull
    public static XView<Side> valuesView() {
        return values;
    }
}
