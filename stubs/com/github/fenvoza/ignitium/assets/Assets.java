// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.assets.sound.SoundFormat;
import com.github.fenvoza.ignitium.assets.sound.codec.SoundCodec;
import com.github.fenvoza.ignitium.geometry.bounds.Bounds;
import com.github.fenvoza.ignitium.geometry.position.Position;

import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Entry point for loading assets and for the codecs that play them.
 */
public final class Assets {
    private static final Loader LOADER = new Loader();
    private static final Manager MANAGER = new Manager();

    private Assets() {
    }

    @Nonnull
    public static Loader getLoader() {
        return LOADER;
    }

    @Nonnull
    public static Manager getManager() {
        return MANAGER;
    }

    public static final class Loader {
        private Loader() {
        }

        /**
         * @return a new image holding an ARGB copy of the given one
         */
        @Nonnull
        public Image loadImage(@Nonnull BufferedImage image) {
            // Cutting the whole image copies its pixels into a new ARGB image.
            return new Image(image).cut(new Position(), new Bounds(image.getWidth(), image.getHeight()));
        }
    }

    /**
     * Which codec class plays each sound format.
     */
    public static final class Manager {
        private final Map<SoundFormat, Class<? extends SoundCodec>> codecs = new EnumMap<>(SoundFormat.class);

        private Manager() {
        }

        public synchronized void setCodec(@Nonnull SoundFormat format, @Nonnull Class<? extends SoundCodec> codec) {
            this.codecs.put(format, codec);
        }

        @Nullable
        public synchronized Class<? extends SoundCodec> getCodec(@Nonnull SoundFormat format) {
            return this.codecs.get(format);
        }
    }
}
