// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets.image.process;

import com.github.fenvoza.ignitium.assets.image.process.filter.ImageFilter;

import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import javax.annotation.Nonnull;

/**
 * Applies filters to a working copy of an image; finish hands the result back to the image.
 */
public class ImageProcessor {
    private final BufferedImage working;
    private final Consumer<BufferedImage> finisher;

    public ImageProcessor(@Nonnull BufferedImage working, @Nonnull Consumer<BufferedImage> finisher) {
        this.working = working;
        this.finisher = finisher;
    }

    public void applyFilter(@Nonnull ImageFilter filter) {
        filter.apply(this.working);
    }

    /**
     * Writes the result into the image, which raises its change count.
     */
    public void finish() {
        this.finisher.accept(this.working);
    }
}
