/*
 * Sets window options, an icon and an update listener on the display before the engine starts. It
 * then checks that the created window took each preset, that creation-only options throw once the
 * window is live, and that later changes reach the live window. Window state is read both through
 * GLFW on the engine thread and from X window properties with xprop, which is where the size hints
 * and the icon are checked.
 */
package com.github.fenvoza.reshade.display;

import com.github.fenvoza.ignitium.assets.Assets;
import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.reshade.Display;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.event.display.DisplayUpdateEvent;
import com.github.fenvoza.reshade.exception.DisplayException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DisplayCreationTest {
    private static final Display display = Reshade.getDisplay();
    private static final List<DisplayUpdateEvent> updates = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // Before the window exists, asking for compatibility is expected to throw.
        assertThrows(DisplayException.class, display::getCompatibility);
        display.setTitle("Preset");
        display.setResolution(640, 480);
        display.setWindowPosition(30, 40);
        display.setResizable(true);
        display.setDecorated(false);
        display.setVisible(false);
        display.setVSync(true);
        display.setMinimumSize(200, 150);
        display.setMaximumSize(1000, 900);
        // A 2 by 1 ARGB icon holds one opaque red pixel and one half-transparent green one, which
        // are checked back below as numbers.
        BufferedImage icon = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        icon.setRGB(0, 0, 0xFFFF0000);
        icon.setRGB(1, 0, 0x8000FF00);
        display.setIcon(Assets.getLoader().loadImage(icon));
        Reshade.getListeners().add(new Listener() {
            public void onEvent(DisplayUpdateEvent event) {
                updates.add(event);
            }
        });
        Engine.start();
    }

    @AfterAll
    static void stop() throws Exception {
        Engine.stop();
    }

    private static int[] size() {
        int[] w = new int[1], h = new int[1];
        GLFW.glfwGetWindowSize(display.getWindowId(), w, h);
        return new int[] {w[0], h[0]};
    }

    /** A window property as the window manager would read it (no window manager runs under Xvfb). */
    private static String property(String... name) throws Exception {
        // The X11 window id is looked up on the engine thread; xprop then reads the window's
        // properties from the X server.
        long id = Engine.on(() -> GLFWNativeX11.glfwGetX11Window(display.getWindowId()));
        List<String> command = new ArrayList<>(List.of("xprop", "-id", Long.toString(id)));
        command.addAll(List.of(name));
        Process xprop = new ProcessBuilder(command).start();
        return new String(xprop.getInputStream().readAllBytes());
    }

    private static String hints() throws Exception {
        return property("WM_NORMAL_HINTS");
    }

    @Test
    void takesPresetsAtCreationThenActsOnLiveWindow() throws Exception {
        // Two frames give the started engine time to create the window before it is queried.
        Engine.frames(2);
        Engine.run(() -> {
            assertEquals("Preset", GLFW.glfwGetWindowTitle(display.getWindowId()));
            assertArrayEquals(new int[] {640, 480}, size());
            assertEquals(30, display.getWindowPosition().getX());
            assertEquals(40, display.getWindowPosition().getY());
            assertTrue(display.isResizable());
            assertFalse(display.isDecorated());
            assertFalse(display.isVisible());
            assertTrue(display.hasVSync());
            assertEquals(1.0, display.getPixelScaleFactor());
        });
        assertTrue(hints().contains("minimum size: 200 by 150") && hints().contains("maximum size: 1000 by 900"));
        // xprop prints the icon as 32-bit cardinals: width 2, height 1, then each ARGB pixel
        // unsigned, so 0xFFFF0000 reads as 4294901760 and 0x8000FF00 as 2147548928.
        assertTrue(property("-f", "_NET_WM_ICON", "32c", "_NET_WM_ICON").contains("= 2, 1, 4294901760, 2147548928"));
        // Clearing the icon removes the property, which xprop reports as not found.
        Engine.run(() -> display.setIcon(null));
        assertTrue(property("_NET_WM_ICON").contains("not found"));
        Engine.run(() -> {
            // These two options are expected to throw once the window is live, while the changes
            // after them apply in place.
            assertThrows(DisplayException.class, () -> display.setDecorated(true));
            assertThrows(DisplayException.class, () -> display.setFullScreen(true));
            display.setResolution(720, 540);
            display.setTitle("Live");
            display.setWindowPosition(50, 60);
            display.setVisible(true);
            display.setMinimumSize(300, 250);
        });
        // Three frames let the queued changes reach the window and raise at least one
        // DisplayUpdateEvent.
        Engine.frames(3);
        Engine.run(() -> {
            assertFalse(updates.isEmpty());
            assertEquals(720, display.getResolution().getW());
            assertEquals(540, display.getResolution().getH());
            assertArrayEquals(new int[] {720, 540}, size());
            assertEquals("Live", GLFW.glfwGetWindowTitle(display.getWindowId()));
            assertEquals(50, display.getWindowPosition().getX());
            assertEquals(60, display.getWindowPosition().getY());
            assertTrue(display.isVisible());
        });
        // The new minimum size shows up in the size hints the X server holds.
        assertTrue(hints().contains("minimum size: 300 by 250"));
    }
}
