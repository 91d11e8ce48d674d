/*
 * Tests DefaultSprite cutting frames out of a sheet and PredefinedSprite stacking separate images.
 * The sheet helper builds a white image with one coloured marker per 10x10 frame, and TextureTest
 * uses it too. The tests check frame counts, caching, region maths, replacing frames, rebuilding
 * after the sheet changes, and the transparency flag.
 */
package com.github.fenvoza.reshade.image;

import com.github.fenvoza.ignitium.assets.Assets;
import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.assets.image.process.ImageProcessor;
import com.github.fenvoza.reshade.image.sprite.DefaultSprite;
import com.github.fenvoza.reshade.image.sprite.PredefinedSprite;
import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;

import static com.github.fenvoza.reshade.image.ImageAtlasTest.assertRegion;
import static org.junit.jupiter.api.Assertions.*;

class SpriteTest {
    /** A white sheet of 10x10 frames, 3 per line; frame i has pixel 1,1 of colour i + 1. */
    static Image sheet(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0xFFFFFFFF);
            }
        }
        // The bounds check is part of the loop condition, so the loop stops at the first frame
        // whose origin falls outside; sheet(20, 10) gets markers 0 and 1 only.
        for (int i = 0; i < 6 && i % 3 * 10 < width && i / 3 * 10 < height; i++) {
            image.setRGB(i % 3 * 10 + 1, i / 3 * 10 + 1, 0xFF000001 + i);
        }
        return Assets.getLoader().loadImage(image);
    }

    @Test
    void defaultSpriteCutsFramesOfItsSheet() {
        Image sheet = sheet(35, 20);
        DefaultSprite sprite = new DefaultSprite(sheet, 10, 10);
        // 10x10 frames on 35x20 give 3 per line (the last 5 columns are unused), 2 per column and
        // 6 frames.
        assertArrayEquals(new int[] {3, 2, 6}, new int[] {sprite.framesPerLine(), sprite.framesPerColumn(), sprite.countFrames()});
        Image frame = sprite.getImage(4);
        // Frame 4 is row 1, column 1, and its marker is colour 4 + 1.
        assertEquals(0xFF000005, frame.getPixel(1, 1));
        // The same instance is returned again, so frames are cached.
        assertSame(frame, sprite.getImage(4));
        // Frame 4 starts at pixel 10,10, which is u 10/35 and v 10/20.
        assertRegion(sprite.getRegion(4), 10 / 35.0, 0.5, 10 / 35.0, 0.5);
        assertThrows(IllegalArgumentException.class, () -> sprite.getImage(-1));
        assertThrows(IllegalArgumentException.class, () -> sprite.getRegion(6));
        sprite.set(1, frame);
        assertSame(frame, sprite.getImage(1));
        // With one frame counted, both random picks can only return frame 0, and index 3 is now
        // rejected.
        sprite.setFrameCount(1);
        assertSame(sprite.getImage(0), sprite.randomImage());
        assertSame(sprite.getRegion(0), sprite.randomRegion());
        assertThrows(IllegalArgumentException.class, () -> sprite.getImage(3));

        // Pixel 11,11 of the sheet is pixel 1,1 of frame 4. After the edit the frame shows the new
        // colour and the count is back to 6.
        ImageProcessor processor = sheet.newProcessor();
        processor.applyFilter(image -> image.setRGB(11, 11, 0xFF00FF00));
        processor.finish();
        assertEquals(0xFF00FF00, sprite.getImage(4).getPixel(1, 1));
        assertEquals(6, sprite.countFrames());

        // With the flag set, the test expects a white pixel to end up with alpha 0 while the
        // marker keeps its colour.
        DefaultSprite clear = new DefaultSprite(sheet(30, 20), 10, true);
        assertEquals(0, clear.getImage(2).getPixel(0, 0) >>> 24);
        assertEquals(0xFF000003, clear.getImage(2).getPixel(1, 1));
    }

    @Test
    void predefinedSpriteStacksItsImages() {
        Image[] images = {sheet(4, 2), sheet(3, 6), sheet(2, 2)};
        PredefinedSprite sprite = new PredefinedSprite(images);
        // Frames take the largest width (4) and height (6) of the images, with one per line and
        // three per column, so each region is a third of the height.
        assertArrayEquals(new int[] {4, 6, 1, 3}, new int[] {sprite.getFrameWidth(), sprite.getFrameHeight(),
                sprite.framesPerLine(), sprite.framesPerColumn()});
        assertSame(images[1], sprite.getImage(1));
        assertRegion(sprite.getRegion(0), 0, 0, 1, 1 / 3.0);
        assertRegion(sprite.getRegion(2), 0, 2 / 3.0, 1, 1 / 3.0);
    }
}
