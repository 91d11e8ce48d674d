package com.github.fenvoza.reshade.util;

import org.lwjgl.opengl.GL11;

/**
 * Projection helpers that GLU used to provide.
 */
public final class Project {
    private Project() {
    }

    /**
     * Multiplies the current matrix by a perspective projection, as {@code gluPerspective} does.
     *
     * @param fovy   field of view in the y direction, in degrees.
     * @param aspect width divided by height.
     * @param zNear  distance to the near clipping plane (positive).
     * @param zFar   distance to the far clipping plane (positive).
     */
    public static void gluPerspective(float fovy, float aspect, float zNear, float zFar) {
        float f = (float)(1.0 / Math.tan(Math.toRadians(fovy) / 2.0));
        float depth = zNear - zFar;
        // Column-major, as OpenGL reads it.
        float[] matrix = {
                f / aspect, 0, 0, 0,
                0, f, 0, 0,
                0, 0, (zFar + zNear) / depth, -1,
                0, 0, (2 * zFar * zNear) / depth, 0
        };

        GL11.glMultMatrixf(matrix);
    }
}
