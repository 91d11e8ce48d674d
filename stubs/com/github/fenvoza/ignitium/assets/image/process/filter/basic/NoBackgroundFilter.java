// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets.image.process.filter.basic;

import com.github.fenvoza.ignitium.assets.image.process.filter.ImageFilter;

import java.awt.image.BufferedImage;

import javax.annotation.Nonnull;

/**
 * Takes the top-left pixel's colour as the background and makes every pixel of that colour fully
 * transparent.
 */
public class NoBackgroundFilter implements ImageFilter {
    @Override
    public void apply(@Nonnull BufferedImage image) {
        int background = image.getRGB(0, 0);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) == background) {
                    // The colour stays, only the alpha goes to 0.
                    image.setRGB(x, y, background & 0x00FFFFFF);
                }
            }
        }
    }
}
