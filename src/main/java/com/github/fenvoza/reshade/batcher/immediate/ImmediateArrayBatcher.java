package com.github.fenvoza.reshade.batcher.immediate;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.reshade.batcher.Batcher;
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
        if (countVertexes() >= maxVertexCount()) {
            flush();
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
            GL11.glDrawArrays(getDrawMode().getId(), 0, countVertexes());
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
}
