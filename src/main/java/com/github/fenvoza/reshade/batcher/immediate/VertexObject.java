package com.github.fenvoza.reshade.batcher.immediate;

import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.memory.Bufferer;

import java.nio.FloatBuffer;

import javax.annotation.Nonnull;

/**
 * Represents a simple vertex object containing RGBA, texture UV and vector buffers.
 */
public class VertexObject {
    private final FloatBuffer colorBuffer, texCoordBuffer, vertexBuffer;

    public VertexObject(int colorCount, int textureCount, int verticeCount) {
        this.colorBuffer = Bufferer.newFloatBuffer(colorCount);
        this.texCoordBuffer = Bufferer.newFloatBuffer(textureCount);
        this.vertexBuffer = Bufferer.newFloatBuffer(verticeCount);
    }

    /**
     * Clears all buffers.
     */
    public void clearAll() {
        getColorBuffer().clear();
        getTexCoordBuffer().clear();
        getVertexBuffer().clear();
    }

    /**
     * Flips all buffers.
     */
    public void flipAll() {
        getColorBuffer().flip();
        getTexCoordBuffer().flip();
        getVertexBuffer().flip();
    }

    /**
     * Returns the color buffer.
     *
     * @return Color buffer.
     */
    @Nonnull
    public FloatBuffer getColorBuffer() {
        return this.colorBuffer;
    }

    /**
     * Returns the texture coordinate buffer.
     *
     * @return Texture coordinate buffer.
     */
    @Nonnull
    public FloatBuffer getTexCoordBuffer() {
        return this.texCoordBuffer;
    }

    /**
     * Returns the vertex buffer.
     *
     * @return Vertex buffer.
     */
    @Nonnull
    public FloatBuffer getVertexBuffer() {
        return this.vertexBuffer;
    }

    /**
     * Puts color into color buffer.
     *
     * @param color
     *     Color to put.
     */
    public void putColor(@Nonnull Color color) {
        getColorBuffer().put((float)color.getR());
        getColorBuffer().put((float)color.getG());
        getColorBuffer().put((float)color.getB());
        getColorBuffer().put((float)color.getA());
    }

    /**
     * Puts texture coordinate into texture coordinate buffer.
     *
     * @param u
     *     Texture U coordinate to put.
     * @param v
     *     Texture V coordinate to put.
     */
    public void putTexCoord(double u, double v) {
        getTexCoordBuffer().put((float)u);
        getTexCoordBuffer().put((float)v);
    }

    /**
     * Puts a vertice into vertex buffer.
     *
     * @param x
     *     Vector X.
     * @param y
     *     Vector Y.
     * @param z
     *     Vector Z.
     */
    public void putVector(double x, double y, double z) {
        getVertexBuffer().put((float)x);
        getVertexBuffer().put((float)y);
        getVertexBuffer().put((float)z);
    }
}
