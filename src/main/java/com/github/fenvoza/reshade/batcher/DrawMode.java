package com.github.fenvoza.reshade.batcher;

import org.lwjgl.opengl.GL11;

/**
 * Represents geometry draw modes associated with current batcher process if desired OpenGL drawing mode.
 */
public enum DrawMode {
    /**
     * Indicates a closed series of connected line segments.
     *
     * @see GL11#GL_LINE_LOOP
     */
    LINE_LOOP(GL11.GL_LINE_LOOP),

    /**
     * Indicates a series of connected linear segments with beginning and ending points.
     *
     * @see GL11#GL_LINE_STRIP
     */
    LINE_STRIP(GL11.GL_LINE_STRIP),

    /**
     * Indicates a series of individual linear segments.
     *
     * @see GL11#GL_LINES
     */
    LINES(GL11.GL_LINES),

    /**
     * Indicates a single point.
     *
     * @see GL11#GL_POINTS
     */
    POINTS(GL11.GL_POINTS),

    /**
     * Indicates a boundary of interior region.
     *
     * @see GL11#GL_POLYGON
     */
    POLYGON(GL11.GL_POLYGON),

    /**
     * Indicates a series of quadrilaterals with beginning and ending points.
     *
     * @see GL11#GL_QUAD_STRIP
     */
    QUAD_STRIP(GL11.GL_QUAD_STRIP),

    /**
     * Indicates an individual quadrilaterals.
     *
     * @see GL11#GL_QUADS
     */
    QUADS(GL11.GL_QUADS),

    /**
     * Indicates a series of triangles sharing a common origin.
     *
     * @see GL11#GL_TRIANGLE_FAN
     */
    TRIANGLE_FAN(GL11.GL_TRIANGLE_FAN),

    /**
     * Indicates a series of triangles with connected strips.
     *
     * @see GL11#GL_TRIANGLE_STRIP
     */
    TRIANGLE_STRIP(GL11.GL_TRIANGLE_STRIP),

    /**
     * Indicates an individual triangles.
     *
     * @see GL11#GL_TRIANGLES
     */
    TRIANGLES(GL11.GL_TRIANGLES);

    private final int glId;

    private DrawMode(int glId) {
        this.glId = glId;
    }

    /**
     * Returns the OpenGL ID of this draw mode.
     *
     * @return OpenGL ID.
     */
    public int getId() {
        return this.glId;
    }
}
