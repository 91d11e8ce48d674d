// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets.font;

import com.github.fenvoza.ignitium.assets.font.glyph.Glyph;
import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.geometry.position.Position;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * A system font drawn through {@link java.awt.Font}. Its glyphs (printable Latin-1) are rendered
 * white on transparent into one 512x512 atlas image, packed in rows from the top; characters
 * outside that set are shown as '?'.
 */
public class TrueTypeFont extends Font {
    /** Point size; AWT draws one point as one pixel on an image. */
    private static final int SIZE = 16;
    private static final int ATLAS_SIZE = 512;
    /** Empty pixels between atlas cells, so texture filtering does not pick up a neighbour. */
    private static final int PADDING = 2;

    private final java.awt.Font awtFont;
    private final FontMetrics metrics;
    private final Map<FontStyle, TrueTypeFont> derived = new EnumMap<>(FontStyle.class);
    private final Glyph[] glyphs = new Glyph[256];
    private Image image;

    /**
     * @param name font name or family; an unknown name gives AWT's default font (Dialog)
     */
    public TrueTypeFont(@Nonnull String name) {
        this(new java.awt.Font(name, java.awt.Font.PLAIN, SIZE));
    }

    private TrueTypeFont(@Nonnull java.awt.Font awtFont) {
        this.awtFont = awtFont;
        Graphics2D graphics = createGraphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
        this.metrics = graphics.getFontMetrics();
        graphics.dispose();
    }

    @Override
    public int getWidth(@Nonnull String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += this.metrics.charWidth(atlasChar(text.charAt(i)));
        }
        return width;
    }

    @Override
    public int getHeight() {
        return this.metrics.getHeight();
    }

    @Nonnull
    @Override
    public TrueTypeFont derive(@Nonnull FontStyle style) {
        int awtStyle = style == FontStyle.BOLD ? java.awt.Font.BOLD
                : style == FontStyle.ITALIC ? java.awt.Font.ITALIC : java.awt.Font.PLAIN;
        if (this.awtFont.getStyle() == awtStyle) {
            return this;
        }
        // Kept, so each style gets one font and one atlas.
        return this.derived.computeIfAbsent(style, key -> new TrueTypeFont(this.awtFont.deriveFont(awtStyle)));
    }

    /**
     * Renders every glyph into a new atlas image.
     *
     * @throws FontException if the glyphs do not fit into the atlas
     */
    public void loadGlyphs() throws FontException {
        BufferedImage atlas = new BufferedImage(ATLAS_SIZE, ATLAS_SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = createGraphics(atlas);
        int height = this.metrics.getHeight();
        int x = 0;
        int y = 0;
        for (char ch = 0; ch < this.glyphs.length; ch++) {
            if (atlasChar(ch) != ch) {
                continue;
            }
            int width = this.metrics.charWidth(ch);
            if (x + width > ATLAS_SIZE) {
                x = 0;
                y += height + PADDING;
            }
            if (y + height > ATLAS_SIZE) {
                graphics.dispose();
                throw new FontException("Glyphs of " + this.awtFont + " do not fit into a " + ATLAS_SIZE + " pixel atlas");
            }
            graphics.drawString(String.valueOf(ch), x, y + this.metrics.getAscent());
            this.glyphs[ch] = new Glyph(width, height, new Position((double) x / ATLAS_SIZE, (double) y / ATLAS_SIZE));
            x += width + PADDING;
        }
        graphics.dispose();
        this.image = new Image(atlas);
    }

    public boolean areGlyphsLoaded() {
        return this.image != null;
    }

    /**
     * @return the atlas, once {@link #loadGlyphs()} ran
     */
    @Nonnull
    public Image getImage() {
        return this.image;
    }

    /**
     * @return the character's glyph ('?' for one outside the atlas), once {@link #loadGlyphs()} ran
     */
    @Nonnull
    public Glyph getGlyph(char ch) {
        return this.glyphs[atlasChar(ch)];
    }

    @Nonnull
    private Graphics2D createGraphics(@Nonnull BufferedImage target) {
        Graphics2D graphics = target.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        graphics.setFont(this.awtFont);
        graphics.setColor(java.awt.Color.WHITE);
        return graphics;
    }

    /**
     * @return the character itself when the atlas holds it (printable Latin-1), else '?'
     */
    private static char atlasChar(char ch) {
        return (ch >= 32 && ch < 127) || (ch >= 160 && ch <= 255) ? ch : '?';
    }
}
