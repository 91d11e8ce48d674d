package com.github.fenvoza.reshade.batcher.immediate;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.reshade.batcher.Batcher;
import com.github.fenvoza.reshade.batcher.DrawMode;
import com.github.fenvoza.reshade.util.GlUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.lwjgl.opengl.GL11;

/**
 * Represents an immediate batcher using client-side vertex arrays.
 *
 * @see VertexObject
 * @see ImmediateBatcher
 */
public class ImmediateArrayBatcher extends Batcher {
    private final int maxVertexCount;
    private final VertexObject object;
    private int vertexCount;
    /** The first vertex of a line loop that a full batcher split, which closes its last part. */
    private float[] loopStart;
    private boolean splitting;

    public ImmediateArrayBatcher() {
        this(4096);
    }

    public ImmediateArrayBatcher(int maxVertexCount) {
        this.maxVertexCount = maxVertexCount;
        this.object = new VertexObject(maxVertexCount * 4, maxVertexCount * 2, maxVertexCount * 3);
        this.vertexCount = 0;
    }

    /**
     * Returns current vertex count.
     *
     * @return Current vertex count.
     */
    public int countVertexes() {
        return this.vertexCount;
    }

    /**
     * Returns the internal {@link VertexObject VertexObject} in use.
     *
     * @return Internal {@link VertexObject VertexObject}.
     */
    @Nonnull
    public VertexObject getObject() {
        return this.object;
    }

    /**
     * Returns maximum vertex count this batcher can hold.
     *
     * @return Maximum vertex count.
     */
    public int maxVertexCount() {
        return this.maxVertexCount;
    }

    @Override
    protected void doAddVector(double x, double y, double z) {
        if (countVertexes() >= maxVertexCount() - maxVertexCount() % primitiveStep()) {
            split();
        }

        final float u = hasImage() ? (float)getTextureU() : 0;
        final float v = hasImage() ? (float)getTextureV() : 0;
        final Color color = hasColor() ? getColor() : Color.WHITE;

        getObject().putColor(color);
        getObject().putTexCoord(u, v);
        getObject().putVector(x, y, z);
        this.vertexCount++;
    }

    @Override
    protected void doBegin() {
        // do nothing
    }

    @Override
    protected void doFlush() {
        // A line loop that a full batcher split is drawn in strips, and its last part ends at its first vertex.
        final boolean strips = getDrawMode() == DrawMode.LINE_LOOP && this.loopStart != null;
        if (strips && !this.splitting) {
            putVertex(this.loopStart);
            this.loopStart = null;
        }
        getObject().flipAll();

        if (countVertexes() > 0) {
            if (hasColor()) {
                GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
                GL11.glColorPointer(4, GL11.GL_FLOAT, 0, getObject().getColorBuffer());
            }

            if (hasImage()) {
                GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
                GL11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, getObject().getTexCoordBuffer());
            }

            GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
            GL11.glVertexPointer(3, GL11.GL_FLOAT, 0, getObject().getVertexBuffer());
            GL11.glDrawArrays(strips ? GL11.GL_LINE_STRIP : getDrawMode().getId(), 0, countVertexes());
            GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);

            if (hasImage()) {
                GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            }

            if (hasColor()) {
                GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);
            }
        }

        getObject().clearAll();
        this.vertexCount = 0;
    }

    @Override
    protected void doSetColor(@Nullable Color color) {
        // do nothing
    }

    @Override
    protected void doSetImage(@Nullable Image image) {
        // Vertices still waiting for the flush are drawn with the image they were added with.
        if (countVertexes() > 0) {
            doFlush();
        }

        if (image != null) {
            GlUtils.glBind(image);
        }
        else if (getImage() != null) {
            GlUtils.glUnbindImage();
        }
    }

    @Override
    protected void doSetTextureUV(double u, double v) {
        // do nothing
    }

    /**
     * Returns how many vertices a full batcher draws at a time, so no primitive is cut: one of each list's primitives,
     * and two for a strip of triangles or quads, whose triangles keep their winding.
     */
    private int primitiveStep() {
        switch (getDrawMode()) {
            case LINES:
            case TRIANGLE_STRIP:
            case QUAD_STRIP:
                return 2;
            case TRIANGLES:
                return 3;
            case QUADS:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Draws the vertices held by a full batcher and keeps those that the primitive under way goes on from: the last
     * of a line strip or loop, the last two of a triangle or quad strip, the first and the last of a fan or polygon.
     */
    private void split() {
        final int last = countVertexes() - 1;
        final float[][] kept;
        switch (getDrawMode()) {
            case LINE_STRIP:
            case LINE_LOOP:
                kept = new float[][] {vertexAt(last)};
                break;
            case TRIANGLE_STRIP:
            case QUAD_STRIP:
                kept = new float[][] {vertexAt(last - 1), vertexAt(last)};
                break;
            case TRIANGLE_FAN:
            case POLYGON:
                kept = new float[][] {vertexAt(0), vertexAt(last)};
                break;
            default:
                kept = new float[0][];
        }
        if (getDrawMode() == DrawMode.LINE_LOOP && this.loopStart == null) {
            this.loopStart = vertexAt(0);
        }
        this.splitting = true;
        doFlush();
        this.splitting = false;
        for (final float[] vertex : kept) {
            putVertex(vertex);
        }
    }

    /**
     * Returns the colour, texture coordinates and position of a vertex held.
     */
    @Nonnull
    private float[] vertexAt(int index) {
        final float[] vertex = new float[9];
        getObject().getColorBuffer().get(index * 4, vertex, 0, 4);
        getObject().getTexCoordBuffer().get(index * 2, vertex, 4, 2);
        getObject().getVertexBuffer().get(index * 3, vertex, 6, 3);
        return vertex;
    }

    private void putVertex(@Nonnull float[] vertex) {
        getObject().getColorBuffer().put(vertex, 0, 4);
        getObject().getTexCoordBuffer().put(vertex, 4, 2);
        getObject().getVertexBuffer().put(vertex, 6, 3);
        this.vertexCount++;
    }
}
