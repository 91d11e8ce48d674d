package com.github.fenvoza.reshade.font;

import com.github.fenvoza.ignitium.assets.font.Font;
import com.github.fenvoza.ignitium.assets.font.FontException;
import com.github.fenvoza.ignitium.color.Color;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Loads and draws the fonts of one kind.
 *
 * @param <F> the font class this codec handles.
 */
public interface FontCodec<F extends Font> {
    /**
     * Draws a string at the given position.
     *
     * @return the width of the drawn string.
     */
    double draw(@Nonnull F font, @Nonnull String string, double x, double y, @Nullable Color color) throws FontException;

    boolean isSupported(@Nonnull Class<? extends Font> fontClass);

    void load(@Nonnull F font) throws FontException;
}
