/*
 * Checks that turning on full screen before the engine starts makes the display take the size of
 * the primary monitor's video mode, and that drawing in that resolution reaches the far corner.
 * The display is shared through a static field, and the engine is stopped once after the class has
 * run.
 */
package com.github.fenvoza.reshade.display;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.reshade.Display;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.batcher.Batcher;
import com.github.fenvoza.reshade.batcher.DrawMode;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FullScreenTest {
    private static final Display display = Reshade.getDisplay();

    @AfterAll
    static void stop() throws Exception {
        Engine.stop();
    }

    @Test
    void resolutionIsTheMonitorsAndTheCornerIsDrawnThere() throws Exception {
        // Full screen is set before Engine.start, so the setting is already in place when the
        // engine starts.
        display.setFullScreen(true);
        Engine.start();
        GLFWVidMode mode = Engine.on(() -> GLFW.glfwGetVideoMode(GLFW.glfwGetPrimaryMonitor()));
        int width = mode.width(), height = mode.height();
        // Width and height are compared as one "WxH" string, so a failure shows both sizes at
        // once.
        assertEquals(width + "x" + height, display.getWidth() + "x" + display.getHeight());
        Image image = Engine.draw(() -> {
            display.setupOrtho();
            Batcher batcher = Reshade.getBatcher();
            batcher.begin(DrawMode.QUADS);
            batcher.setColor(Color.RED);
            // The square fills the 50-pixel corner at the far end of both axes; on a 1920x1080
            // mode it covers x 1870..1919 and y 1030..1079.
            batcher.addVertices(new Rectangle(width - 50, height - 50, 50, 50));
            batcher.end();
        });
        assertEquals(width, image.getWidth());
        // The pixel two in from the corner lies inside the square, so it must be pure red, while x
        // = width - 52 is two pixels left of the square and stays black.
        assertEquals(0xFF0000, Engine.rgb(image, width - 2, height - 2));
        assertEquals(0, Engine.rgb(image, width - 52, height - 2));
    }
}
