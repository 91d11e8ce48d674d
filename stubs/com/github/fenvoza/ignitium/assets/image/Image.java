// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets.image;

import com.github.fenvoza.ignitium.assets.image.process.ImageProcessor;
import com.github.fenvoza.ignitium.geometry.bounds.IBounds;
import com.github.fenvoza.ignitium.geometry.position.IPosition;

import java.awt.image.BufferedImage;

import javax.annotation.Nonnull;

/**
 * An ARGB image in memory, rows top first. Its change count rises each time a processor writes
 * into it, so holders of derived data (textures, cut frames) can tell it changed.
 */
public class Image {
    private final BufferedImage image;
    private int changeCount;

    /**
     * Wraps the given image, which should be of type {@link BufferedImage#TYPE_INT_ARGB}.
     */
    public Image(@Nonnull BufferedImage image) {
        this.image = image;
    }

    public int getWidth() {
        return this.image.getWidth();
    }

    public int getHeight() {
        return this.image.getHeight();
    }

    /**
     * @return the ARGB value of the pixel; y = 0 is the top row
     */
    public int getPixel(int x, int y) {
        return this.image.getRGB(x, y);
    }

    public int getChangeCount() {
        return this.changeCount;
    }

    /**
     * @return a new image holding a copy of the given part of this one
     */
    @Nonnull
    public Image cut(@Nonnull IPosition position, @Nonnull IBounds bounds) {
        return new Image(copy(this.image, (int) position.getX(), (int) position.getY(),
                (int) bounds.getWidth(), (int) bounds.getHeight()));
    }

    /**
     * @return a processor working on a copy of this image; its finish writes the result back here
     */
    @Nonnull
    public ImageProcessor newProcessor() {
        return new ImageProcessor(copy(this.image, 0, 0, getWidth(), getHeight()), result -> {
            int width = result.getWidth();
            this.image.setRGB(0, 0, width, result.getHeight(), result.getRGB(0, 0, width, result.getHeight(), null, 0, width), 0, width);
            this.changeCount++;
        });
    }

    /**
     * Copies the pixels of a part of an image into a new ARGB image, keeping the exact values.
     */
    @Nonnull
    private static BufferedImage copy(@Nonnull BufferedImage source, int x, int y, int width, int height) {
        BufferedImage copy = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        copy.setRGB(0, 0, width, height, source.getRGB(x, y, width, height, null, 0, width), 0, width);
        return copy;
    }
}
