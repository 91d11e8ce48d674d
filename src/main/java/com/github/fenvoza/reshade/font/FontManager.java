package com.github.fenvoza.reshade.font;

import com.github.fenvoza.ignitium.assets.font.Font;
import com.github.fenvoza.ignitium.assets.font.FontException;
import com.github.fenvoza.reshade.font.truetype.TrueTypeCodec;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nonnull;

/**
 * Holds the font codecs and finds the one for a font.
 */
public class FontManager {
    private final List<FontCodec<?>> codecs = List.of(new TrueTypeCodec());
    /**
     * Fonts already loaded through {@link #preload(Font)}, so setting a font again does not reload it.
     */
    private final Set<Font> preloaded = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Returns the codec that supports the given font class.
     *
     * @throws FontException if no codec supports it.
     */
    @Nonnull
    @SuppressWarnings("unchecked")
    public <F extends Font> FontCodec<F> getCodec(@Nonnull Class<? extends Font> fontClass) throws FontException {
        for (FontCodec<?> codec : this.codecs) {
            if (codec.isSupported(fontClass)) {
                return (FontCodec<F>) codec;
            }
        }

        throw new FontException("No font codec supports " + fontClass.getName());
    }

    /**
     * Loads the font through its codec, once.
     */
    public void preload(@Nonnull Font font) throws FontException {
        if (!this.preloaded.contains(font)) {
            this.<Font>getCodec(font.getClass()).load(font);
            this.preloaded.add(font);
        }
    }
}
