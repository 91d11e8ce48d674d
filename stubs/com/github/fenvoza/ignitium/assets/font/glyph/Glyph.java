// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets.font.glyph;

import com.github.fenvoza.ignitium.geometry.position.Position;

import javax.annotation.Nonnull;

/**
 * One character's cell in a font's atlas image.
 */
public class Glyph {
    private final int width;
    private final int height;
    private final Position textureUV;

    /**
     * @param width     cell width in pixels, also the pen advance
     * @param height    cell height in pixels
     * @param textureUV top-left corner of the cell as a fraction of the atlas size
     */
    public Glyph(int width, int height, @Nonnull Position textureUV) {
        this.width = width;
        this.height = height;
        this.textureUV = textureUV;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Nonnull
    public Position getTextureUV() {
        return this.textureUV;
    }
}
