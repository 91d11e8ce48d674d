/*
 * Draws strings in a TrueTypeFont as textured quads through the shared batcher, and keeps one
 * glyph atlas image for each font. draw asks get for the atlas. On first use, get loads the font's
 * glyphs and records its image. draw then emits one quad per character and returns the sum of the
 * glyph widths, so callers can place the text that follows. The map is the only state; only load
 * fills it, and nothing here removes an entry.
 */
package com.github.fenvoza.reshade.font.truetype;

import com.github.fenvoza.ignitium.assets.font.Font;
import com.github.fenvoza.ignitium.assets.font.FontException;
import com.github.fenvoza.ignitium.assets.font.TrueTypeFont;
import com.github.fenvoza.ignitium.assets.font.glyph.Glyph;
import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.collection.map.XMap;
import com.github.fenvoza.ignitium.collection.map.impl.XLinkedMap;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.batcher.Batcher;
import com.github.fenvoza.reshade.batcher.DrawMode;
import com.github.fenvoza.reshade.font.FontCodec;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TrueTypeCodec implements FontCodec<TrueTypeFont> {
    /**
     * Atlas image for each font, kept in insertion order. isLoaded also checks
     * font.areGlyphsLoaded(), so an entry on its own does not count as loaded.
     */
    private final XMap<TrueTypeFont, Image> map = new XLinkedMap<>();

    @Override
    public double draw(
            @Nonnull final TrueTypeFont font,
            @Nonnull final String string,
            double x,
            final double y,
            @Nullable final Color color
    ) throws FontException {
        final Batcher batcher = Reshade.getBatcher();
        final Image image = this.get(font);
        // Running pen offset from x. It is also the return value, so an empty string emits no
        // vertices and returns 0.
        double xTranslate = 0;

        batcher.begin(DrawMode.QUADS);
        // A null color falls back to white.
        batcher.setColor(color != null ? color : Color.WHITE);
        batcher.setImage(image);

        for (int i = 0; i < string.length(); i++) {
            final char ch = string.charAt(i);
            final Glyph glyph = font.getGlyph(ch);
            final double drawX = x + xTranslate;
            final double drawWidth = glyph.getWidth();
            final double drawHeight = glyph.getHeight();
            final double textureU = glyph.getTextureUV().getX();
            final double textureV = glyph.getTextureUV().getY();
            // Glyph atlas is 512 pixels wide and high
            final double uvWidth = drawWidth / 512.0;
            // For example, a glyph 32 pixels high spans 32 / 512 = 0.0625 of the atlas in V, and
            // one 16 pixels wide spans 0.03125 in U.
            final double uvHeight = drawHeight / 512.0;

            // The corners go in the order (x, y), (x, y+h), (x+w, y+h), (x+w, y), and each one's
            // UV is set just before its vertex is added.
            batcher.setTextureUV(textureU, textureV);
            batcher.addVector(drawX, y);
            batcher.setTextureUV(textureU, textureV + uvHeight);
            batcher.addVector(drawX, y + drawHeight);
            batcher.setTextureUV(textureU + uvWidth, textureV + uvHeight);
            batcher.addVector(drawX + drawWidth, y + drawHeight);
            batcher.setTextureUV(textureU + uvWidth, textureV);
            batcher.addVector(drawX + drawWidth, y);
            // Glyphs advance by their width only; no extra spacing or kerning is added.
            xTranslate += drawWidth;
        }

        // Closes the batch begun above, so each call to draw opens and closes its own batch.
        batcher.end();
        return xTranslate;
    }

    @Nonnull
    public Image get(@Nonnull final TrueTypeFont font) {
        // Loads on first use. get declares no exceptions, so a FontException from load leaves this
        // method unchecked.
        if (!this.isLoaded(font)) {
            this.load(font);
        }

        return this.map.get(font);
    }

    public boolean isLoaded(@Nonnull final TrueTypeFont font) {
        return font.areGlyphsLoaded() && this.map.containsKey(font);
    }

    @Override
    public boolean isSupported(@Nonnull final Class<? extends Font> fontClass) {
        // Matches the class exactly, so subclasses of TrueTypeFont are not reported as supported.
        return fontClass == TrueTypeFont.class;
    }

    @Override
    public void load(@Nonnull final TrueTypeFont font) throws FontException {
        // Glyphs are loaded before getImage is read, so the image stored is the one taken after
        // loadGlyphs.
        font.loadGlyphs();
        this.map.set(font, font.getImage());
    }
}
