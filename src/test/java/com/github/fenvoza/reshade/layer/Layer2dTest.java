/*
 * Renders small scenes through the 2D layer off-screen and checks exact pixel colours in the frame
 * image that Engine.draw returns. The engine is started once before all tests and stopped after
 * them, and quad is shared by every test as a 2x2 texture. Each parameterized test runs twice:
 * frame installs ImmediateBatcher or ImmediateArrayBatcher, then runs the test's drawing between
 * the layer's start and end. Text is checked pixel by pixel against the font's atlas glyphs
 * through textErrors. The last two tests drive the batcher directly, covering flushing,
 * translation, draw modes and calls made in the wrong state.
 */
package com.github.fenvoza.reshade.layer;

import com.github.fenvoza.ignitium.assets.font.Font;
import com.github.fenvoza.ignitium.assets.font.TrueTypeFont;
import com.github.fenvoza.ignitium.assets.font.glyph.Glyph;
import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.color.Gradient;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.batcher.Batcher;
import com.github.fenvoza.reshade.batcher.DrawMode;
import com.github.fenvoza.reshade.batcher.exception.BatcherException;
import com.github.fenvoza.reshade.batcher.immediate.ImmediateArrayBatcher;
import com.github.fenvoza.reshade.batcher.immediate.ImmediateBatcher;
import com.github.fenvoza.reshade.font.TextAlign;
import com.github.fenvoza.reshade.geometry.shape.basic.Circle;
import com.github.fenvoza.reshade.geometry.shape.basic.Line;
import com.github.fenvoza.reshade.geometry.shape.basic.Point;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.image.atlas.ImageRegion;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import static com.github.fenvoza.reshade.Engine.rgb;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Layer2dTest {
    /**
     * Plain 0xRRGGBB values with no alpha byte, because the assertions compare them directly with
     * Engine.rgb results.
     */
    static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, WHITE = 0xFFFFFF;
    /** 2x2 image: red, green over blue, white. */
    static Image quad;

    @BeforeAll
    static void start() throws Exception {
        Engine.start();
        // The scan width of 2 lays the array out row by row, so the top row is red then green and
        // the bottom row is blue then white, all fully opaque.
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 2, 2, new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF}, 0, 2);
        quad = new Image(image);
    }

    @AfterAll
    static void stop() throws Exception {
        Engine.stop();
    }

    static Image frame(boolean immediate, Consumer<Layer2d> work) throws Exception {
        // The batcher is swapped through Engine.run before Engine.draw starts the frame, so the
        // layer in this frame uses the batcher the parameter selects.
        Engine.run(() -> Reshade.setBatcher(immediate ? new ImmediateBatcher() : new ImmediateArrayBatcher()));
        return Engine.draw(() -> {
            Layer2d layer = Reshade.getDisplay().get2DLayer();
            layer.start();
            work.accept(layer);
            layer.end();
        });
    }

    /** Counts the pixels of the text at x, y that differ from its atlas glyphs drawn in the colour. */
    static int textErrors(Image frame, String text, Font font, int x, int y, int color) {
        TrueTypeFont ttf = (TrueTypeFont) font;
        int errors = 0;
        for (char ch : text.toCharArray()) {
            Glyph glyph = ttf.getGlyph(ch);
            // The UV is a fraction of the atlas, and scaling by 512 turns it into an atlas pixel,
            // so a UV of 0.25 becomes pixel 128. This assumes a 512 pixel atlas.
            int u = (int) Math.round(glyph.getTextureUV().getX() * 512), v = (int) Math.round(glyph.getTextureUV().getY() * 512);
            for (int gx = 0; gx < glyph.getWidth(); gx++) {
                for (int gy = 0; gy < glyph.getHeight(); gy++) {
                    // The glyph's coverage is the top byte of the atlas pixel. Over the black
                    // background the expected channel is the colour's channel scaled by that
                    // coverage, so red 255 at alpha 128 expects 128.
                    int alpha = ttf.getImage().getPixel(u + gx, v + gy) >>> 24, got = rgb(frame, x + gx, y + gy);
                    for (int shift = 0; shift < 24; shift += 8) {
                        // Each channel is checked on its own with a tolerance of 3, so one wrong
                        // pixel can add up to three errors.
                        if (Math.abs((got >> shift & 0xFF) - (color >> shift & 0xFF) * alpha / 255) > 3) {
                            errors++;
                        }
                    }
                }
            }
            // The pen moves by the glyph width alone, with no kerning, so the check expects glyphs
            // placed back to back.
            x += glyph.getWidth();
        }
        return errors;
    }

    /**
     * Takes an Object so results carried out of lambdas in an Object array can be passed straight
     * in. The doubles are compared exactly.
     */
    static void assertPosition(double x, double y, Object position) {
        assertEquals(x, ((Position) position).getX());
        assertEquals(y, ((Position) position).getY());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void shapesDrawInTheSetColourAndResetIt(boolean immediate) throws Exception {
        Image f = frame(immediate, l -> {
            l.setColor(Color.RED);
            l.draw(new Rectangle(10, 10, 40, 40));
            l.draw(new Rectangle(10, 60, 40, 40));
            l.setGradient(new Gradient(Color.RED, Color.BLUE));
            l.draw(new Rectangle(60, 10, 40, 40));
            l.setColor(Color.GREEN);
            l.draw(new Circle(130, 30, 20));
            l.setGradient(new Gradient(Color.RED, Color.BLUE));
            l.draw(new Circle(180, 30, 20));
            l.draw(new Circle(230, 30, 20), quad);
            l.setColor(Color.GREEN);
            // A y of 70.5 puts the line through the centre of pixel row 70, which is the row
            // checked at 124.
            l.draw(new Line(260, 70.5, 300, 70.5));
            l.setColor(Color.BLUE);
            l.draw(new Point(320.5, 70.5));
            l.setColor(Color.GREEN);
            // The checks at 126 to 128 need green 5 pixels above the top edge and 5 pixels left of
            // the left edge, and black in the middle.
            l.drawBorder(new Rectangle(300, 10, 40, 30), 3, 5);
            l.draw(new Rectangle(360, 10, 40, 40), quad);
            // The region starts at half the width and spans half the width and the full height, so
            // only the quad's right column shows: green over white.
            l.draw(new Rectangle(410, 10, 40, 40), quad, new ImageRegion(0.5, 0, 0.5, 1));
        });
        assertEquals(RED, rgb(f, 30, 30));
        // The second rectangle is drawn with no new colour after the red one, so the colour must
        // go back to white after each draw.
        assertEquals(WHITE, rgb(f, 30, 80), "no colour after a draw");
        assertTrue(rgb(f, 80, 11) >> 16 > 240 && (rgb(f, 80, 48) & 0xFF) > 240, "gradient red at the top, blue at the bottom");
        assertEquals(GREEN, rgb(f, 130, 30));
        // This point lies about 22.6 pixels from the centre, which is outside the radius of 20, so
        // it must stay black.
        assertEquals(0, rgb(f, 130 + 16, 30 + 16));
        // Unlike the rectangle at 118, the circle's gradient shows red near the bottom (y 47) and
        // blue near the top (y 13).
        assertTrue(rgb(f, 180, 47) >> 16 > 200 && (rgb(f, 180, 13) & 0xFF) > 200, "circle gradient turns half way round");
        assertEquals(RED, rgb(f, 222, 22));
        assertEquals(WHITE, rgb(f, 238, 38));
        assertEquals(GREEN, rgb(f, 280, 70));
        assertEquals(BLUE, rgb(f, 320, 70));
        assertEquals(GREEN, rgb(f, 320, 5));
        assertEquals(GREEN, rgb(f, 295, 25));
        assertEquals(0, rgb(f, 320, 25), "a border leaves the inside empty");
        assertEquals(RED, rgb(f, 370, 20));
        assertEquals(GREEN, rgb(f, 390, 20));
        assertEquals(BLUE, rgb(f, 370, 40));
        assertEquals(WHITE, rgb(f, 390, 40));
        assertEquals(GREEN, rgb(f, 420, 20));
        assertEquals(WHITE, rgb(f, 420, 40));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void texturedLineRunsFromStartToEnd(boolean immediate) throws Exception {
        // With the half-pixel coordinates the diagonal crosses pixel centres. Its start must show
        // the quad's red corner and its end the white one.
        Image f = frame(immediate, l -> l.draw(new Line(10.5, 100.5, 110.5, 200.5), quad));
        assertEquals(RED, rgb(f, 20, 110));
        assertEquals(WHITE, rgb(f, 100, 190));
        // Both points lie on the line's bounding box (the top edge and the right edge) but away
        // from the diagonal, so only the line itself may be filled.
        assertEquals(0, rgb(f, 60, 100), "no bounding box edge");
        assertEquals(0, rgb(f, 110, 150), "no bounding box edge");
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void textDrawsGlyphsAlignedAndShadowed(boolean immediate) throws Exception {
        // One-element arrays carry results out of the drawing lambda, which cannot assign to local
        // variables.
        double[] widths = new double[1];
        Font[] font = new Font[1];
        Image f = frame(immediate, l -> {
            font[0] = l.getFont();
            l.setColor(Color.RED);
            // The width this call returns is checked at 168 against the font's own measure of the
            // same text.
            widths[0] = l.draw("Hello", 100, 100);
            l.setTextAlign(TextAlign.CENTER);
            l.draw("Hello", 400, 150);
            l.setTextAlign(TextAlign.RIGHT);
            l.draw("Hello", 400, 200);
            l.setColor(Color.BLUE);
            // A blue backdrop under the shadowed "I", so a black pixel there can only come from
            // the shadow and not from the background.
            l.draw(new Rectangle(90, 240, 100, 40));
            l.setFontShadow(true);
            l.setColor(Color.WHITE);
            l.draw("I", 100, 250);
            l.setFontShadow(false);
        });
        int width = font[0].getWidth("Hello");
        assertEquals(width, widths[0]);
        assertEquals(0, textErrors(f, "Hello", font[0], 100, 100, RED));
        // White, not red, because the colour resets after each draw. The centred text starts at
        // 400 minus half the width, using integer division.
        assertEquals(0, textErrors(f, "Hello", font[0], 400 - width / 2, 150, WHITE));
        assertEquals(0, textErrors(f, "Hello", font[0], 400 - width, 200, WHITE));
        int shadows = 0;
        // The scan starts one pixel in, so that x - 1 and y - 1 stay inside the glyph box. A
        // shadow pixel is black with white diagonally up and to the left of it.
        for (int x = 101; x < 100 + font[0].getWidth("I"); x++) {
            for (int y = 251; y < 250 + font[0].getHeight(); y++) {
                if (rgb(f, x, y) == 0 && rgb(f, x - 1, y - 1) == WHITE) {
                    shadows++;
                }
            }
        }
        assertTrue(shadows > 3, "black shadow one pixel down and right");
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void richContentBreaksWrapsAndIsMeasured(boolean immediate) throws Exception {
        Object[] out = new Object[3];
        Image f = frame(immediate, l -> {
            Font font = l.getFont();
            out[0] = font;
            // The colour and style arguments apply to the text after them, so "ab\ncd" stays in
            // the default white and only "ef" is bold and green. The result is a position giving
            // the widest line's right edge and the bottom of the last line.
            out[1] = l.calculate(10, 300, "ab\ncd", Color.GREEN, Font.FontStyle.BOLD, "ef");
            l.draw(10, 300, "ab\ncd", Color.GREEN, font.derive(Font.FontStyle.BOLD), "ef");
            // Setting the limit to exactly the width of "aaa bbb" forces "ccc" to wrap onto a
            // second line.
            int max = font.getWidth("aaa bbb");
            out[2] = l.calculateFixed(10, 400, max, Color.RED, "aaa bbb ccc");
            l.drawFixed(10, 400, max, Color.RED, "aaa bbb ccc");
        });
        Font font = (Font) out[0], bold = font.derive(Font.FontStyle.BOLD);
        int h = font.getHeight(), cd = font.getWidth("cd");
        assertEquals(0, textErrors(f, "ab", font, 10, 300, WHITE));
        assertEquals(0, textErrors(f, "cd", font, 10, 300 + h, WHITE));
        // "ef" continues on the second line right after "cd", so it starts at 10 plus the width of
        // "cd".
        assertEquals(0, textErrors(f, "ef", bold, 10 + cd, 300 + h, GREEN));
        // Example: if "ab" is wider than "cd" plus bold "ef", x is 10 plus the width of "ab". Two
        // lines make y equal to 300 + 2h.
        assertPosition(10 + Math.max(font.getWidth("ab"), cd + bold.getWidth("ef")), 300 + 2 * h, out[1]);
        assertEquals(0, textErrors(f, "aaa bbb", font, 10, 400, RED));
        assertEquals(0, textErrors(f, "ccc", font, 10, 400 + h, RED));
        assertPosition(10 + font.getWidth("aaa bbb"), 400 + 2 * h, out[2]);
    }

    @Test
    void batcherFlushesWhenFullAndTranslates() throws Exception {
        // Built with the size 4, which the six-vertex loop below is described as exceeding, so
        // primitives get split across flushes.
        Engine.run(() -> Reshade.setBatcher(new ImmediateArrayBatcher(4)));
        Image f = Engine.draw(() -> {
            Reshade.getDisplay().get2DLayer().start();
            Batcher batcher = Reshade.getBatcher();
            batcher.begin(DrawMode.QUADS);
            batcher.setColor(Color.RED);
            for (int i = 0; i < 3; i++) {
                // The checks at 236 need rectangles at 10, 60 and 110. Each translate must
                // therefore replace the earlier offset rather than add to it, or the third
                // rectangle would land at 160.
                batcher.translate(i * 50, 0);
                batcher.addVertices(new Rectangle(10, 10, 20, 20));
            }
            batcher.untranslate();
            batcher.end();
            // Triangles, a strip, a fan and a loop longer than the batcher keep their primitives and joins.
            DrawMode[] modes = {DrawMode.TRIANGLES, DrawMode.TRIANGLE_STRIP, DrawMode.TRIANGLE_FAN, DrawMode.LINE_LOOP};
            // The triangles form a square at 160 to 180. The strip is a band from 210 to 250. The
            // fan spreads from (400, 10), and its last triangle covers (405, 35). The loop
            // outlines a rectangle through the half-pixel centres, with extra vertices half way
            // along its top and bottom.
            double[][] shapes = {{160, 10, 180, 10, 180, 30, 160, 10, 180, 30, 160, 30},
                {210, 10, 210, 30, 230, 10, 230, 30, 250, 10, 250, 30}, {400, 10, 420, 10, 440, 10, 440, 40, 400, 40},
                {300.5, 10.5, 320.5, 10.5, 340.5, 10.5, 340.5, 40.5, 320.5, 40.5, 300.5, 40.5}};
            for (int m = 0; m < modes.length; m++) {
                batcher.begin(modes[m]);
                batcher.setColor(Color.RED);
                for (int i = 0; i < shapes[m].length; i += 2) {
                    batcher.addVector(shapes[m][i], shapes[m][i + 1]);
                }
                batcher.end();
            }
        });
        for (int i = 0; i < 3; i++) {
            assertEquals(RED, rgb(f, 20 + i * 50, 20));
        }
        // This falls in the 30 pixel gap between the first two rectangles, which must stay empty.
        assertEquals(0, rgb(f, 45, 20));
        for (int[] at : new int[][] {{163, 27}, {245, 20}, {405, 35}, {300, 25}, {330, 40}}) {
            assertEquals(RED, rgb(f, at[0], at[1]), at[0] + ", " + at[1]);
        }
        // The loop has vertices at x 320.5 on its top and bottom. A split that joined the wrong
        // vertices would draw a line through this inside point.
        assertEquals(0, rgb(f, 320, 25), "no line across the loop");
    }

    @Test
    void misuseThrowsBatcherException() throws Exception {
        Engine.run(() -> {
            for (Batcher batcher : new Batcher[]{new ImmediateArrayBatcher(), new ImmediateBatcher()}) {
                // Before begin, each of addVector, end, flush and restart must throw.
                assertThrows(BatcherException.class, () -> batcher.addVector(1, 1));
                assertThrows(BatcherException.class, batcher::end);
                assertThrows(BatcherException.class, batcher::flush);
                assertThrows(BatcherException.class, batcher::restart);
                batcher.begin(DrawMode.POINTS);
                // A second begin while a primitive is open must throw. The end after it closes the
                // first one.
                assertThrows(BatcherException.class, () -> batcher.begin(DrawMode.POINTS));
                batcher.end();
            }
        });
    }
}
