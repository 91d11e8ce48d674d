/*
 * Drives the engine's GLFW input handling by calling the engine's own installed callbacks with
 * made-up input, then checks Keyboard and Mouse state and the events fired. start takes a handle
 * to each callback the engine registered, so tests can invoke them directly. A listener that
 * accepts any event writes a short description of it into a shared list, and fire clears that
 * list, runs the input in an Engine.on task and returns a copy. Mouse and keyboard state carry
 * over between tests, so several tests first move to a known position or read the delta to reset
 * it.
 */
package com.github.fenvoza.reshade.input;

import com.github.fenvoza.ignitium.assets.Assets;
import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.event.Event;
import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.ignitium.geometry.position.IPosition;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.input.Key;
import com.github.fenvoza.ignitium.input.MouseButton;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Keyboard;
import com.github.fenvoza.reshade.Mouse;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.event.input.*;
import com.github.fenvoza.reshade.exception.DisplayException;
import com.github.fenvoza.reshade.ui.component.Painting;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.*;
import org.lwjgl.system.MemoryStack;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

class InputTest {
    /**
     * Cleared and copied inside the same task that fires the input, so each copy holds only that
     * input's events.
     */
    private static final List<String> events = new ArrayList<>();
    private static final Mouse mouse = Reshade.getMouse();
    private static final Image image = Assets.getLoader().loadImage(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
    /**
     * Filled in start and used by every test to call the engine's handlers directly.
     */
    private static long window;
    private static GLFWKeyCallback key;
    private static GLFWCharCallback chars;
    private static GLFWCursorPosCallback pos;
    private static GLFWCursorEnterCallback enter;
    private static GLFWMouseButtonCallback button;
    private static GLFWScrollCallback scroll;
    private static GLFWDropCallback drop;

    @BeforeAll
    static void start() throws Exception {
        // Before Engine.start the test expects every cursor change to throw DisplayException,
        // while setGrabbed is accepted and takes effect later, as the grab test checks.
        assertThrows(DisplayException.class, () -> mouse.setCursor(Mouse.StandardCursor.HAND));
        assertThrows(DisplayException.class, () -> mouse.setCursor(image, new Position(2, 3)));
        assertThrows(DisplayException.class, mouse::resetCursor);
        mouse.setGrabbed(true);
        Reshade.getListeners().add(new Listener() {
            public void onEvent(Event event) {
                events.add(describe(event));
            }
        });
        Engine.start();
        Engine.run(() -> {
            window = Reshade.getDisplay().getWindowId();
            // Setting a GLFW callback returns the one it replaces, so setting null and then
            // setting the returned one back leaves the engine's callback installed while the field
            // keeps it for direct calls.
            glfwSetKeyCallback(window, key = glfwSetKeyCallback(window, null));
            glfwSetCharCallback(window, chars = glfwSetCharCallback(window, null));
            glfwSetCursorPosCallback(window, pos = glfwSetCursorPosCallback(window, null));
            glfwSetCursorEnterCallback(window, enter = glfwSetCursorEnterCallback(window, null));
            glfwSetMouseButtonCallback(window, button = glfwSetMouseButtonCallback(window, null));
            glfwSetScrollCallback(window, scroll = glfwSetScrollCallback(window, null));
            glfwSetDropCallback(window, drop = glfwSetDropCallback(window, null));
        });
    }

    @AfterAll
    static void stop() throws InterruptedException {
        Engine.stop();
    }

    private static String describe(Event e) {
        if (e instanceof KeyInputEvent k) return "key " + k.getKey();
        if (e instanceof CharInputEvent c) return "char " + c.getChar();
        if (e instanceof MousePressEvent p) return "press " + p.getButton();
        if (e instanceof MouseReleaseEvent r) return "release " + r.getButton();
        if (e instanceof MouseScrollEvent s) return "scroll " + s.getDeltaX() + " " + s.getDeltaY();
        if (e instanceof FileDropEvent d) return "drop " + d.getFiles().toString(',');
        // Events not listed above are named by their simple class name, for example
        // "MouseMoveEvent".
        return e.getClass().getSimpleName();
    }

    private static String xy(IPosition p) {
        return (int) p.getX() + "," + (int) p.getY();
    }

    /** Runs the input in the engine loop and returns the events it fired. */
    private static List<String> fire(Runnable input) throws Exception {
        return Engine.on(() -> {
            events.clear();
            input.run();
            return new ArrayList<>(events);
        });
    }

    @Test
    void keysSetStateAndFireEventsCharsFireTheirChar() throws Exception {
        Keyboard keyboard = Reshade.getKeyboard();
        assertEquals(List.of("key KEY_A", "key KEY_SHIFT"), fire(() -> {
            // Left shift is reported as KEY_SHIFT, and the test expects getPressedKey to give the
            // later press.
            key.invoke(window, GLFW_KEY_A, 0, GLFW_PRESS, 0);
            key.invoke(window, GLFW_KEY_LEFT_SHIFT, 0, GLFW_PRESS, 0);
        }));
        assertTrue(keyboard.isPressing(Key.KEY_A) && keyboard.isPressingAll(Key.KEY_A, Key.KEY_SHIFT));
        assertTrue(keyboard.isPressingAny(Key.KEY_B, Key.KEY_A) && keyboard.isPressingAnyKey());
        assertFalse(keyboard.isPressingAll(Key.KEY_A, Key.KEY_B));
        assertEquals(Key.KEY_SHIFT, keyboard.getPressedKey());
        // A repeat fires the key event again.
        assertEquals(List.of("key KEY_A"), fire(() -> key.invoke(window, GLFW_KEY_A, 0, GLFW_REPEAT, 0)));
        // Releases fire no event, and the test expects the F1 press to fire nothing and leave no
        // key pressed.
        assertEquals(List.of(), fire(() -> {
            key.invoke(window, GLFW_KEY_A, 0, GLFW_RELEASE, 0);
            key.invoke(window, GLFW_KEY_LEFT_SHIFT, 0, GLFW_RELEASE, 0);
            key.invoke(window, GLFW_KEY_F1, 0, GLFW_PRESS, 0);
        }));
        assertFalse(keyboard.isPressingAnyKey());
        assertNull(keyboard.getPressedKey());
        // A non-ASCII character arrives unchanged.
        assertEquals(List.of("char é"), fire(() -> chars.invoke(window, 'é')));
    }

    @Test
    void cursorMovesInTopLeftCoordinatesAndDeltasAreReadOnce() throws Exception {
        // The painting covers x 90..110 and y 140..160, so 100,150 is over it and 100,450 is not.
        Painting painting = new Painting();
        painting.setX(90);
        painting.setY(140);
        painting.setWidth(20);
        painting.setHeight(20);
        assertEquals(List.of("MouseMoveEvent"), fire(() -> pos.invoke(window, 100, 150)));
        // Discards any delta left by earlier tests.
        mouse.getDelta();
        assertEquals("100,150", mouse.getX() + "," + mouse.getY());
        assertEquals("100,150", xy(mouse.getPosition()));
        assertTrue(painting.isMouseOver());
        fire(() -> {
            pos.invoke(window, 120, 450);
            pos.invoke(window, 130, 100);
        });
        // Deltas add up between reads: x goes 100 to 120 to 130, giving 30, and y goes 150 to 450
        // to 100, a change of -50 that is expected as 50. The next read is 0,0.
        assertEquals("30,50", xy(mouse.getDelta()));
        assertEquals("0,0", xy(mouse.getDelta()));
        fire(() -> pos.invoke(window, 100, 450));
        assertFalse(painting.isMouseOver());
    }

    @Test
    void setPositionWarpsTheCursorAndKeepsDeltas() throws Exception {
        fire(() -> pos.invoke(window, 100, 150));
        mouse.getDelta();
        // The warp to 400,100 moves the real cursor as well. The later move to 410 yields a delta
        // of only 10,0, so the warp itself adds nothing to the delta.
        Engine.run(() -> mouse.setPosition(new Position(400, 100)));
        assertEquals("400,100", xy(mouse.getPosition()));
        double[] real = new double[1];
        Engine.run(() -> glfwGetCursorPos(window, real, null));
        assertEquals(400, real[0]);
        fire(() -> pos.invoke(window, 410, 100));
        assertEquals("10,0", xy(mouse.getDelta()));
    }

    @Test
    void buttonsSetStateAndFireEventsExtraOnlyWhenAccepted() throws Exception {
        assertEquals(List.of("press Left"), fire(() -> button.invoke(window, GLFW_MOUSE_BUTTON_LEFT, GLFW_PRESS, 0)));
        assertTrue(mouse.isPressing(MouseButton.LEFT) && mouse.isPressingAll(MouseButton.LEFT));
        assertTrue(mouse.isPressingAny(MouseButton.RIGHT, MouseButton.LEFT) && mouse.isPressingAnyButton());
        assertEquals(MouseButton.LEFT, mouse.getPressedButton());
        assertEquals(List.of("release Left"), fire(() -> button.invoke(window, GLFW_MOUSE_BUTTON_LEFT, GLFW_RELEASE, 0)));
        assertFalse(mouse.isPressingAnyButton());
        // A sixth button is ignored until extra buttons are accepted, and after that it is pressed
        // and released like any other.
        assertEquals(List.of(), fire(() -> button.invoke(window, GLFW_MOUSE_BUTTON_6, GLFW_PRESS, 0)));
        assertFalse(mouse.isPressingAnyButton());
        mouse.setAcceptsExtraButtons(true);
        assertEquals(List.of("press ExtraButton5"), fire(() -> button.invoke(window, GLFW_MOUSE_BUTTON_6, GLFW_PRESS, 0)));
        assertEquals(new MouseButton(GLFW_MOUSE_BUTTON_6, "6"), mouse.getPressedButton());
        assertEquals(List.of("release ExtraButton5"), fire(() -> button.invoke(window, GLFW_MOUSE_BUTTON_6, GLFW_RELEASE, 0)));
        assertFalse(mouse.isPressingAnyButton());
    }

    @Test
    void wheelFiresOffsetsAndEnterLeaveSetInside() throws Exception {
        // Scroll offsets pass through as doubles in both axes.
        assertEquals(List.of("scroll 1.5 -2.0"), fire(() -> scroll.invoke(window, 1.5, -2)));
        fire(() -> enter.invoke(window, false));
        assertFalse(mouse.isInsideWindow());
        fire(() -> enter.invoke(window, true));
        assertTrue(mouse.isInsideWindow());
    }

    @Test
    void grabSetBeforeCreationAppliesAndSwitchesCursorMode() throws Exception {
        // The grab requested before the window existed shows as a disabled cursor, and turning it
        // off restores the normal mode.
        assertEquals(GLFW_CURSOR_DISABLED, Engine.on(() -> glfwGetInputMode(window, GLFW_CURSOR)));
        Engine.run(() -> mouse.setGrabbed(false));
        assertEquals(GLFW_CURSOR_NORMAL, Engine.on(() -> glfwGetInputMode(window, GLFW_CURSOR)));
    }

    @Test
    void cursorsChangeWithoutGlfwErrors() throws Exception {
        List<Integer> errors = new ArrayList<>();
        Engine.run(() -> {
            // A recording error callback is installed for the cursor calls; restoring the old one
            // in finally returns the recording callback, which is then freed.
            GLFWErrorCallback logging = glfwSetErrorCallback((code, description) -> errors.add(code));
            try {
                mouse.setCursor(Mouse.StandardCursor.HAND);
                mouse.setCursor(image, new Position(2, 3));
                mouse.resetCursor();
            } finally {
                glfwSetErrorCallback(logging).free();
            }
        });
        assertEquals(List.of(), errors);
    }

    @Test
    void droppedFilesArriveAndMissingOnesAreLoggedAndLeftOut() throws Exception {
        // Two real temporary files with a missing path between them; standard error is captured to
        // check that the missing one is logged.
        String a = Files.createTempFile("drop", ".a").toString(), b = Files.createTempFile("drop", ".b").toString();
        String[] names = {a, "/no/such/dropped.file", b};
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        // The UTF-8 strings live on the memory stack, so the drop must be fired before the try
        // block pops it.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer pointers = stack.mallocPointer(names.length);
            for (String name : names) {
                pointers.put(stack.UTF8(name));
            }
            // address0 gives the buffer's start whatever its position after the puts. The event
            // lists only the files that exist, in order and joined by commas.
            assertEquals(List.of("drop " + a + "," + b), fire(() -> drop.invoke(window, names.length, pointers.address0())));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("/no/such/dropped.file"));
    }
}
