// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets.image.process.filter;

import java.awt.image.BufferedImage;

import javax.annotation.Nonnull;

public interface ImageFilter {
    /**
     * Changes the pixels of the given ARGB image in place.
     */
    void apply(@Nonnull BufferedImage image);
}
