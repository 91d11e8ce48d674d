package com.github.fenvoza.reshade.util;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.reshade.Reshade;

import javax.annotation.Nonnull;

import org.lwjgl.opengl.GL11;

/**
 * Binds images and colours for the fixed-function pipeline.
 */
public final class GlUtils {
    private GlUtils() {
    }

    /**
     * Sets the current colour.
     */
    public static void glBind(@Nonnull Color color) {
        GL11.glColor4d(color.getR(), color.getG(), color.getB(), color.getA());
    }

    /**
     * Enables texturing and binds the image's texture, uploading it first if needed.
     */
    public static void glBind(@Nonnull Image image) {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, Reshade.getImageManager().load(image));
    }

    /**
     * Sets the current colour back to opaque white, which leaves textures untinted.
     */
    public static void glUnbindColor() {
        GL11.glColor4d(1.0, 1.0, 1.0, 1.0);
    }

    /**
     * Unbinds the texture and disables texturing.
     */
    public static void glUnbindImage() {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
    }
}
