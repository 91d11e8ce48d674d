/*
 * Runs one shared engine for the class and checks display behaviour against it. The checks cover
 * initial window placement and device listing, clearing and screenshots, frame-rate pacing,
 * refusal to swap the batcher mid-frame, and application focus as Ui screens come and go. Most
 * checks run inside the engine loop through Engine.run or Engine.on.
 */
package com.github.fenvoza.reshade.display;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.sys.XSystem;
import com.github.fenvoza.reshade.Display;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.batcher.Batcher;
import com.github.fenvoza.reshade.batcher.DrawMode;
import com.github.fenvoza.reshade.batcher.exception.BatcherException;
import com.github.fenvoza.reshade.batcher.immediate.ImmediateBatcher;
import com.github.fenvoza.reshade.compatibility.GlVersion;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.ui.Ui;
import com.github.fenvoza.reshade.ui.annotation.RemovesApplicationFocus;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;

class DisplayTest {
    private static final Display display = Reshade.getDisplay();

    /**
     * Marked to remove application focus while it is the displayed Ui.
     */
    @RemovesApplicationFocus
    static class Menu extends Ui {
    }

    @BeforeAll
    static void start() throws Exception {
        Engine.start();
    }

    @AfterAll
    static void stop() throws Exception {
        Engine.stop();
    }

    @Test
    void centresWindowAndListsMonitorsAndDevices() throws Exception {
        Engine.run(() -> {
            // The expected position centres an 800 by 600 window; a 1024 by 768 desktop gives 112
            // and 84.
            assertEquals(XSystem.getDesktop().getWidth() / 2 - 400, display.getWindowPosition().getX());
            assertEquals(XSystem.getDesktop().getHeight() / 2 - 300, display.getWindowPosition().getY());
            assertFalse(display.getMonitors().isEmpty());
            assertTrue(display.getMonitors().contains(display.getMonitor()));
            assertNotNull(display.getCompatibility().getGlVersion());
            assertNotEquals(GlVersion.UNKNOWN, display.getCompatibility().getGlVersion());
            assertTrue(display.getCompatibility().isAlSupported());
        });
    }

    @Test
    void clearsToBackgroundAndScreenshotsLastFrame() throws Exception {
        display.setBackgroundColor(Color.BLUE);
        Image image = Engine.draw(() -> {
            display.setupOrtho();
            Batcher batcher = Reshade.getBatcher();
            batcher.begin(DrawMode.QUADS);
            batcher.setColor(Color.RED);
            batcher.addVertices(new Rectangle(100, 50, 200, 100));
            batcher.end();
        });
        // The checked pixels imply the rectangle covers x 100 to 299 and y 50 to 149. Two points
        // just inside are red, while one left of it and one below it show the blue background.
        assertEquals(0xFF0000, Engine.rgb(image, 101, 51));
        assertEquals(0xFF0000, Engine.rgb(image, 298, 148));
        assertEquals(0x0000FF, Engine.rgb(image, 99, 51));
        assertEquals(0x0000FF, Engine.rgb(image, 200, 151));
    }

    @Test
    void frameRateHoldsTheLoop() throws Exception {
        Engine.run(() -> display.setFrameRate(30));
        int ticks = Engine.APP.ticks;
        Thread.sleep(1000);
        int frames = Engine.APP.ticks - ticks;
        // The rate is raised again before asserting, so a failed check does not leave later tests
        // running slow.
        Engine.run(() -> display.setFrameRate(1000));
        // Capped at 30 frames per second, the tick count over one second should land within 8 of
        // 30.
        assertEquals(30, frames, 8);
    }

    @Test
    void swapsBatcherOnlyBetweenFrames() throws Exception {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Batcher other = new ImmediateBatcher();
        Engine.draw(() -> {
            Reshade.getBatcher().begin(DrawMode.QUADS);
            // Caught inside the frame so end still runs and the batch begun above is closed.
            try {
                Reshade.setBatcher(other);
            } catch (Throwable throwable) {
                thrown.set(throwable);
            }
            Reshade.getBatcher().end();
        });
        assertInstanceOf(BatcherException.class, thrown.get());
        Batcher old = Reshade.getBatcher();
        // Between frames the swap is accepted, and the original batcher is put back.
        Engine.run(() -> Reshade.setBatcher(other));
        Engine.run(() -> Reshade.setBatcher(old));
    }

    @Test
    void focusFollowsUiAnnotation() throws Exception {
        assertTrue(Engine.on(Engine.APP::hasFocus));
        Engine.run(() -> Reshade.getScreen().displayUi(new Menu()));
        // Frames pass so the screen change takes effect before focus is read.
        Engine.frames(2);
        assertFalse(Engine.on(Engine.APP::hasFocus));
        // A Ui without the annotation gives focus back; null then clears the screen for later
        // tests.
        Engine.run(() -> Reshade.getScreen().displayUi(new Ui() { }));
        assertTrue(Engine.on(Engine.APP::hasFocus));
        Engine.run(() -> Reshade.getScreen().displayUi(null));
    }
}
