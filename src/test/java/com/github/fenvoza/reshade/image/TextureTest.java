/*
 * Checks on the GPU side that sprite frames are uploaded as textures and that images drawn through
 * the 2D layer show their pixels, including edits made after an earlier draw. The engine is
 * started once for the class, and draw renders an image into the 100x100 square at 100,100 and
 * returns the captured frame.
 */
package com.github.fenvoza.reshade.image;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.assets.image.process.ImageProcessor;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.image.sprite.PreloadedSprite;
import com.github.fenvoza.reshade.layer.Layer2d;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

import static org.junit.jupiter.api.Assertions.*;

class TextureTest {
    @BeforeAll
    static void start() throws InterruptedException {
        Engine.start();
    }

    @AfterAll
    static void stop() throws InterruptedException {
        Engine.stop();
    }

    static Image draw(Image image) throws Exception {
        return Engine.draw(() -> {
            Layer2d layer = Reshade.getDisplay().get2DLayer();
            layer.start();
            layer.draw(new Rectangle(100, 100, 100, 100), image);
        });
    }

    @Test
    void preloadedSpriteUploadsEveryFrame() throws Exception {
        PreloadedSprite sprite = Engine.on(() -> {
            // Unbinding first means a non-zero binding afterwards must come from the sprite's
            // constructor.
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
            PreloadedSprite made = new PreloadedSprite(SpriteTest.sheet(30, 20), 10);
            int bound = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            assertNotEquals(0, bound);
            // The test expects the image manager to give the last frame the texture that was left
            // bound.
            assertEquals(bound, Reshade.getImageManager().load(made.getImage(5)));
            return made;
        });
        for (int i = 0; i < 6; i++) {
            assertTrue(sprite.isImageLoaded(i));
        }
        Image shot = draw(sprite.getImage(4));
        // A 10x10 frame stretched to 100x100 makes each source pixel 10x10 on screen. The marker
        // at 1,1 covers 110..119, and 150,150 maps to the white pixel 5,5.
        assertEquals(0x000005, Engine.rgb(shot, 115, 115));
        assertEquals(0xFFFFFF, Engine.rgb(shot, 150, 150));
    }

    @Test
    void drawnImageShowsItsPixelsAndChanges() throws Exception {
        Image image = SpriteTest.sheet(20, 10);
        Image shot = draw(image);
        // The 20x10 sheet scales by 5 across and 10 down: 107,115 maps to pixel 1,1 (marker 0),
        // 157,115 to 11,1 (marker 1), and 130,170 to the white pixel 6,7.
        assertEquals(0x000001, Engine.rgb(shot, 107, 115));
        assertEquals(0x000002, Engine.rgb(shot, 157, 115));
        assertEquals(0xFFFFFF, Engine.rgb(shot, 130, 170));
        ImageProcessor processor = image.newProcessor();
        processor.applyFilter(picture -> picture.setRGB(15, 5, 0xFFFF0000));
        processor.finish();
        // The edited pixel 15,5 covers screen x 175..179 and y 150..159, so a second draw must
        // show red there.
        assertEquals(0xFF0000, Engine.rgb(draw(image), 177, 155));
    }
}
