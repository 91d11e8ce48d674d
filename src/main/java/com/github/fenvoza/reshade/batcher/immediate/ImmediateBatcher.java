package com.github.fenvoza.reshade.batcher.immediate;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.reshade.batcher.Batcher;
import com.github.fenvoza.reshade.util.GlUtils;

import javax.annotation.Nullable;

import org.lwjgl.opengl.GL11;

/**
 * Represents an immediate batcher.
 */
public class ImmediateBatcher extends Batcher {
    private boolean beginRequested;

    @Override
    protected void doAddVector(double x, double y, double z) {
        // glBegin is deferred until the first vertex is added
        if (this.beginRequested) {
            this.beginRequested = false;
            GL11.glBegin(getDrawMode().getId());
        }
        GL11.glVertex3d(x, y, z);
    }

    @Override
    protected void doBegin() {
        this.beginRequested = true;
    }

    @Override
    protected void doFlush() {
        // glEnd only closes a glBegin that a vertex opened; the next vertex begins again.
        if (!this.beginRequested) {
            GL11.glEnd();
        }
        this.beginRequested = true;
    }

    @Override
    protected void doSetColor(@Nullable Color color) {
        if (color != null) {
            GlUtils.glBind(color);
        }
        else {
            GlUtils.glUnbindColor();
        }
    }

    @Override
    protected void doSetImage(@Nullable Image image) {
        // Binding is not allowed between glBegin and glEnd, so the pending primitives end first.
        if (isDrawing()) {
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
        GL11.glTexCoord2d(u, v);
    }
}
