/*
 * Checks that the 3D layer sets and clears its GL state, and that cubes and a Wavefront model
 * render the expected colours. Each test uses its own Layer3d from the layer field, and row places
 * six cubes so that each shows a different side to the camera. Expected pixel positions come from
 * projecting known world points onto the frame, so they depend on the layer's field of view and
 * the cube and model placement. Colours are given as solid 2x2 images, some wrapped in sprites,
 * and one row is drawn with the batcher swapped out.
 */
package com.github.fenvoza.reshade.layer3d;

import com.github.fenvoza.ignitium.assets.Assets;
import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.resource.Resource;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.batcher.Batcher;
import com.github.fenvoza.reshade.batcher.immediate.ImmediateBatcher;
import com.github.fenvoza.reshade.geometry.shape.AABB;
import com.github.fenvoza.reshade.geometry.vector.Vector;
import com.github.fenvoza.reshade.image.sprite.PredefinedSprite;
import com.github.fenvoza.reshade.image.sprite.Sprite;
import com.github.fenvoza.reshade.layer.Layer3d;
import com.github.fenvoza.reshade.model.WavefrontObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Layer3dTest {
    // Side order BACK, DOWN, FRONT, LEFT, RIGHT, UP: the turn (angle, axis) that points each face at the camera.
    private static final double[][] TURNS = {{90, 0, 1, 0}, {-90, 1, 0, 0}, {-90, 0, 1, 0}, {180, 0, 1, 0}, {0, 0, 1, 0}, {90, 1, 0, 0}};
    /**
     * One colour per sprite frame, in the same side order as TURNS. Cube i in a sprite row must
     * show FRAMES[i].
     */
    private static final int[] FRAMES = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0x00FFFF, 0xFF00FF};
    private final Layer3d layer = new Layer3d();

    @BeforeAll
    static void start() throws InterruptedException {
        Engine.start();
    }

    @AfterAll
    static void stop() throws InterruptedException {
        Engine.stop();
    }

    private static Image solid(int rgb) {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 2, 2, new int[] {rgb, rgb, rgb, rgb}, 0, 2);
        return Assets.getLoader().loadImage(image);
    }

    // Draws a row of six unit cubes at height y, the i-th turned so that side i faces the camera.
    private void row(double y, Consumer<AABB> draw) {
        for (int i = 0; i < 6; i++) {
            GL11.glPushMatrix();
            // Cubes sit 1.5 units apart from x -3.75 to 3.75, four units in front of the camera.
            GL11.glTranslated(-3.75 + 1.5 * i, y, -4);
            GL11.glRotated(TURNS[i][0], TURNS[i][1], TURNS[i][2], TURNS[i][3]);
            draw.accept(new AABB(-0.5, -0.5, -0.5));
            GL11.glPopMatrix();
        }
    }

    @Test
    void startSetsPerspectiveDepthAndCullingAndCubesShowEveryFace() throws Exception {
        boolean[] state = Engine.on(() -> {
            layer.setFOV(60);
            layer.start();
            double[] projection = new double[16];
            GL11.glGetDoublev(GL11.GL_PROJECTION_MATRIX, projection);
            boolean on = GL11.glIsEnabled(GL11.GL_DEPTH_TEST) && GL11.glIsEnabled(GL11.GL_CULL_FACE);
            layer.end();
            layer.setFOV(90);
            // projection[5] is the vertical scale of a perspective matrix, the cotangent of half
            // the field of view: cot 30 degrees is the square root of 3, about 1.732. The third
            // value checks that end turned depth testing and culling off again.
            return new boolean[] {Math.abs(projection[5] - Math.sqrt(3)) < 1e-4, on,
                    GL11.glIsEnabled(GL11.GL_DEPTH_TEST) || GL11.glIsEnabled(GL11.GL_CULL_FACE)};
        });
        assertArrayEquals(new boolean[] {true, true, false}, state);

        Image[] frames = new Image[6];
        for (int i = 0; i < 6; i++) {
            frames[i] = solid(FRAMES[i]);
        }
        Sprite six = new PredefinedSprite(frames);
        Sprite one = new PredefinedSprite(solid(0x0000FF));
        Image green = solid(0x00FF00);
        Image shot = Engine.draw(() -> {
            layer.start();
            row(2.4, aabb -> layer.draw(aabb, Color.RED));
            row(1.2, aabb -> layer.draw(aabb, green));
            row(0, aabb -> layer.draw(aabb, six));
            row(-1.2, aabb -> layer.draw(aabb, one));
            Batcher batcher = Reshade.getBatcher();
            // The bottom row repeats the sprite row with ImmediateBatcher. The previous batcher is
            // put back so later drawing is unaffected.
            Reshade.setBatcher(new ImmediateBatcher());
            row(-2.4, aabb -> layer.draw(aabb, six));
            Reshade.setBatcher(batcher);
            layer.end();
        });

        // -1 marks rows where each cube must show its own frame colour, read from FRAMES.
        int[] rows = {0xFF0000, 0x00FF00, -1, 0x0000FF, -1};
        for (int r = 0; r < rows.length; r++) {
            for (int i = 0; i < 6; i++) {
                // A cube's front face is 3.5 units away, and 300 pixels span 3.5 units at 90
                // degrees on a 600 pixel high frame. Example: i = 0 gives 400 - 321.4, which
                // rounds to 79. Row 0 gives y = 300 - 205.7, which rounds to 94.
                int x = (int) Math.round(400 + 300 * (-3.75 + 1.5 * i) / 3.5);
                int y = (int) Math.round(300 - 300 * (2.4 - 1.2 * r) / 3.5);
                assertEquals(rows[r] < 0 ? FRAMES[i] : rows[r], Engine.rgb(shot, x, y), "row " + r + " side " + i);
            }
        }
    }

    @Test
    void modelDrawsAtItsOffsetTexturedOrNotWithMaterialOrGivenColour() throws Exception {
        WavefrontObject model = new WavefrontObject(new Resource("com/github/fenvoza/reshade/layer3d/model.obj"));
        Image shot = Engine.draw(() -> {
            layer.start();
            layer.draw(model, 2, 1.8, -4);
            layer.draw(model, new Vector(2, 0.6, -4), false);
            layer.draw(model, 2, -0.6, -4, Color.RED);
            layer.draw(model, new Vector(2, -1.8, -4), Color.BLUE, false);
            layer.end();
        });

        // Textured group at x = 1, the half transparent one at x = 3 (white by default, over black).
        int[][] expected = {{0xFFFF00, 0x808080}, {0xFFFFFF, 0x808080}, {0xFF0000, 0xFF0000}, {0x0000FF, 0x0000FF}};
        for (int r = 0; r < 4; r++) {
            // At depth 4 a 90 degree view gives 75 pixels per unit, so x 475 and 625 are world x 1
            // and 3.
            int y = (int) Math.round(300 - 75 * (1.8 - 1.2 * r));
            assertEquals(expected[r][0], Engine.rgb(shot, 475, y), "row " + r);
            int glass = Engine.rgb(shot, 625, y);
            for (int shift = 0; shift < 24; shift += 8) {
                // A tolerance of 3 per channel, because blending half white over black can give
                // 127 or 128.
                assertTrue(Math.abs((glass >> shift & 0xFF) - (expected[r][1] >> shift & 0xFF)) < 3, "row " + r);
            }
        }
    }
}
