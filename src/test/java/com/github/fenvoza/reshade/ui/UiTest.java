/*
 * Tests the Ui layer by sending fake GLFW input and checking the screen, the events and the drawn
 * pixels. One engine and display are started for the whole class, and every step runs on the
 * engine thread through Engine.run or Engine.on. Input helpers take the callback the display
 * registered with GLFW and call it directly, as if GLFW had delivered the event. Pixel helpers
 * read a frame with shot and compare colours with a tolerance, look for a white border near each
 * edge, or find the bounding box of light text. The tests share the current Ui, the theme and the
 * system clipboard, so several of them first call show(null) to clear what an earlier test left.
 */
package com.github.fenvoza.reshade.ui;

import com.github.fenvoza.ignitium.assets.Assets;
import com.github.fenvoza.ignitium.assets.font.Font;
import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.charset.sequence.CharSet;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.color.Gradient;
import com.github.fenvoza.ignitium.event.Event;
import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.ignitium.input.MouseButton;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.event.input.CharInputEvent;
import com.github.fenvoza.reshade.event.input.KeyInputEvent;
import com.github.fenvoza.reshade.event.input.MousePressEvent;
import com.github.fenvoza.reshade.font.TextAlign;
import com.github.fenvoza.reshade.geometry.Orientation;
import com.github.fenvoza.reshade.image.atlas.ImageRegion;
import com.github.fenvoza.reshade.image.sprite.PredefinedSprite;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.annotation.NotClosableFromInput;
import com.github.fenvoza.reshade.ui.component.Button;
import com.github.fenvoza.reshade.ui.component.CheckBox;
import com.github.fenvoza.reshade.ui.component.ColorSlider;
import com.github.fenvoza.reshade.ui.component.Component;
import com.github.fenvoza.reshade.ui.component.Field;
import com.github.fenvoza.reshade.ui.component.Painting;
import com.github.fenvoza.reshade.ui.component.Slider;
import com.github.fenvoza.reshade.ui.effect.Effect;
import com.github.fenvoza.reshade.ui.event.ComponentBoundEvent;
import com.github.fenvoza.reshade.ui.event.PropertyChangedEvent;
import com.github.fenvoza.reshade.ui.event.UiCloseEvent;
import com.github.fenvoza.reshade.ui.event.UiSetupEvent;
import com.github.fenvoza.reshade.ui.theme.UiTheme;
import com.github.fenvoza.reshade.ui.theme.iconified.IconifiedStaticusTheme;
import com.github.fenvoza.reshade.ui.theme.staticus.SButtonPainter;
import com.github.fenvoza.sparkium.desktop.clipboard.NativeClipboard;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

/** Drives the Ui through the callbacks Display.create gave GLFW, on the engine thread. */
class UiTest {
    /** Adds its components on setup and records every event it gets. */
    static class TestUi extends Ui {
        /**
         * Filled by onEvent(Event); the tests assert how many setup, close and input events
         * reached the Ui by counting these with count.
         */
        final List<Event> events = new ArrayList<>();
        private final Component[] parts;

        TestUi(Component... parts) {
            this.parts = parts;
        }

        /**
         * Runs on every setup, including the one after a resize. The resize test still expects
         * exactly one component afterwards, so repeated setups must not make the parts pile up.
         */
        public void onEvent(UiSetupEvent event) {
            getComponents().addAll(parts);
        }

        public void onEvent(Event event) {
            events.add(event);
        }

        /**
         * Uses isInstance, so subclasses of the given type are counted too.
         */
        long count(Class<?> type) {
            return events.stream().filter(type::isInstance).count();
        }
    }

    /**
     * Carries NotClosableFromInput; the first test expects Escape not to close an instance of this
     * class.
     */
    @NotClosableFromInput
    static class Locked extends TestUi {
    }

    /**
     * Counts draw and tick calls, so the effects test can tell whether the effect is still being
     * run.
     */
    static class Probe extends Effect {
        int draws, ticks;

        public void draw(Layer2d layer) {
            draws++;
        }

        public void onTick(int delta) {
            ticks++;
        }
    }

    @BeforeAll
    static void start() throws Exception {
        // Runs once for the whole class; every test shares this engine and its display.
        Engine.start();
        // Over blue the default background (black, half alpha) gives 0x00007F.
        Engine.run(() -> Reshade.getDisplay().setBackgroundColor(Color.BLUE));
    }

    @AfterAll
    static void stop() throws Exception {
        Engine.stop();
    }

    static long window() {
        return Reshade.getDisplay().getWindowId();
    }

    /**
     * A null argument is used to leave the screen without a Ui.
     */
    static void show(Ui ui) throws Exception {
        Engine.run(() -> Reshade.getScreen().displayUi(ui));
    }

    /**
     * Sets the bounds in place and returns the same component, so it can be created, placed and
     * passed on in one expression.
     */
    static <C extends Component> C at(C component, double x, double y, double width, double height) {
        component.setX(x);
        component.setY(y);
        component.setWidth(width);
        component.setHeight(height);
        return component;
    }

    /** Display's GLFW callback, taken out and put back. */
    static <I, C extends I> C callback(BiFunction<Long, I, C> setter) {
        // A GLFW setter returns the callback it replaces. Setting null therefore hands back the
        // display's own callback, and the second call puts it back, so input keeps flowing to the
        // display.
        C callback = setter.apply(window(), null);
        setter.apply(window(), callback);
        return callback;
    }

    static void key(int key, int action) throws Exception {
        // Scancode and mods are always 0.
        Engine.run(() -> callback(GLFW::glfwSetKeyCallback).invoke(window(), key, 0, action, 0));
    }

    static void type(int key) throws Exception {
        key(key, GLFW_PRESS);
        key(key, GLFW_RELEASE);
    }

    /**
     * key never sets the mods flag, so Ctrl can only be seen from the separate left-control press
     * sent before the key and the release sent after it.
     */
    static void ctrl(int key) throws Exception {
        key(GLFW_KEY_LEFT_CONTROL, GLFW_PRESS);
        type(key);
        key(GLFW_KEY_LEFT_CONTROL, GLFW_RELEASE);
    }

    static void chars(String text) throws Exception {
        // Sends one char callback per UTF-16 unit, in order, all in a single engine task.
        Engine.run(() -> text.chars().forEach(ch -> callback(GLFW::glfwSetCharCallback).invoke(window(), ch)));
    }

    static void move(double x, double y) throws Exception {
        Engine.run(() -> callback(GLFW::glfwSetCursorPosCallback).invoke(window(), x, y));
        Engine.frames(2);
    }

    static void button(int action) throws Exception {
        Engine.run(() -> callback(GLFW::glfwSetMouseButtonCallback).invoke(window(), GLFW_MOUSE_BUTTON_LEFT, action, 0));
    }

    /**
     * Moves first, so the press and release land on whatever lies under the new cursor position.
     */
    static void click(double x, double y) throws Exception {
        move(x, y);
        button(GLFW_PRESS);
        button(GLFW_RELEASE);
    }

    static Ui current() {
        return Reshade.getScreen().currentUi();
    }

    @Test
    void screensSwitchGoBackOnEscapeAndSetUpOnResize() throws Exception {
        // Clears any Ui left by an earlier test, so the close events collected below start from a
        // known state.
        show(null);
        List<UiCloseEvent> closes = new ArrayList<>();
        Engine.run(() -> Reshade.getListeners().add(new Listener() {
            public void onEvent(UiCloseEvent event) {
                closes.add(event);
            }
        }));
        Button button = new Button();
        TestUi a = new TestUi(button) { }, b = new TestUi() { };
        show(a);
        assertSame(a, current());
        assertEquals(1, a.count(UiSetupEvent.class));
        // Only once the Ui is shown does the button get the default theme's painter.
        assertInstanceOf(SButtonPainter.class, button.getPainter());
        show(b);
        assertSame(b, closes.get(0).newUi());
        assertEquals(1, a.count(UiCloseEvent.class));
        type(GLFW_KEY_ESCAPE);
        assertSame(a, current());
        Engine.run(() -> callback(GLFW::glfwSetFramebufferSizeCallback).invoke(window(), 800, 600));
        // Three setups: the first show, the return through Escape, and the framebuffer resize.
        assertEquals(3, a.count(UiSetupEvent.class));
        assertEquals(1, a.getComponents().size());
        Locked locked = new Locked();
        show(locked);
        // Neither this second Locked nor the Escape below replaces locked. The close count stays
        // at 3: a closed by b, b by Escape, and a by locked.
        show(new Locked());
        type(GLFW_KEY_ESCAPE);
        assertSame(locked, current());
        assertEquals(3, closes.size());
        Engine.run(locked::close);
        assertNull(current());
        // An explicit close() still works on a Locked Ui and reports null as the new Ui.
        assertNull(closes.get(3).newUi());
    }

    @Test
    void cancelledCloseKeepsTheUi() throws Exception {
        show(null);
        TestUi first = new TestUi() { };
        boolean[] cancel = {true};
        TestUi kept = new TestUi() {
            public void onEvent(UiCloseEvent event) {
                event.setCancelled(cancel[0]);
            }
        };
        show(first);
        show(kept);
        show(new TestUi() { });
        // kept cancels every close while cancel[0] is true. So whether the attempt comes from
        // showing the third Ui or from Escape, kept stays current and first stays the previous Ui.
        type(GLFW_KEY_ESCAPE);
        assertSame(kept, current());
        assertSame(first, Reshade.getScreen().previousUi());
        // Lets kept close again, so show(null) can empty the screen for the next test.
        cancel[0] = false;
        show(null);
    }

    @Test
    void inputReachesTheUiAndComponentsUnderTheMouse() throws Exception {
        // on, off and hidden overlap at the same bounds; off is disabled, hidden is invisible, and
        // away lies outside the cursor's path.
        Button on = at(new Button(), 10, 10, 100, 40), off = at(new Button(), 10, 10, 100, 40);
        Button hidden = at(new Button(), 10, 10, 100, 40), away = at(new Button(), 300, 300, 50, 50);
        off.setEnabled(false);
        hidden.setVisible(false);
        TestUi ui = new TestUi(on, off, hidden, away) { };
        show(ui);
        List<List<String>> got = new ArrayList<>();
        for (Button part : new Button[] {on, off, hidden, away}) {
            List<String> names = new ArrayList<>();
            got.add(names);
            // Bound events are recorded as "in true" or "in false" depending on whether the mouse
            // moved in or out; other events are recorded by class name.
            part.addListener(Event.class, event -> names.add(event instanceof ComponentBoundEvent
                    ? "in " + ((ComponentBoundEvent) event).hasMovedIn() : event.getClass().getSimpleName()));
        }
        move(50, 30);
        move(60, 30);
        button(GLFW_PRESS);
        button(GLFW_RELEASE);
        type(GLFW_KEY_A);
        // Moving out produces the "in false" entries. The char then arrives with the mouse
        // elsewhere.
        move(500, 500);
        chars("a");
        // Move events are dropped because how many of them arrive is not the point of the test.
        got.forEach(names -> names.removeIf("MouseMoveEvent"::equals));
        // The four bound events on the Ui are in and out for on, plus in and out for off.
        assertEquals(List.of(1L, 1L, 1L, 4L), List.of(ui.count(MousePressEvent.class), ui.count(KeyInputEvent.class),
                ui.count(CharInputEvent.class), ui.count(ComponentBoundEvent.class)));
        List<String> rest = List.of("MouseReleaseEvent", "KeyInputEvent", "CharInputEvent");
        // Only the enabled component under the mouse gets the press. Release, key and char events
        // reach all four components whatever their position, state or visibility.
        assertEquals(List.of("in true", "MousePressEvent", "MouseReleaseEvent", "KeyInputEvent", "in false", "CharInputEvent"),
                got.get(0));
        assertEquals(List.of("in true", "MouseReleaseEvent", "KeyInputEvent", "in false", "CharInputEvent"), got.get(1));
        assertEquals(List.of(rest, rest), got.subList(2, 4));
    }

    @Test
    void propertiesFallBackConvertAndNotify() {
        Button button = new Button();
        List<String> changes = new ArrayList<>();
        button.addListener(PropertyChangedEvent.class, event -> changes.add(event.getProperty() + event.isRemoval()));
        // Unset properties still give defaults here: CENTER alignment, and a border gradient whose
        // primary colour is white.
        assertEquals(TextAlign.CENTER, button.get("textAlign", TextAlign.class));
        assertEquals(Color.WHITE, button.get("border", Gradient.class).getPrimary());
        button.set("background", Color.RED);
        button.set("border", new Gradient(Color.BLUE, Color.GREEN));
        // A Color stored is readable as a Gradient; its secondary is the same red. A Gradient read
        // as a Color gives its primary.
        assertEquals(Color.RED, button.get("background", Gradient.class).getSecondary());
        assertEquals(Color.BLUE, button.get("border", Color.class));
        button.set("label", "a");
        // hoverLabel is unset, so the lookup falls back to label.
        assertEquals("a", button.getOrFallback("hoverLabel", String.class, "label"));
        assertTrue(button.has("label", String.class));
        // has sees only properties set directly, not fallbacks.
        assertFalse(button.has("hoverLabel", String.class));
        button.set("label", "b");
        // Setting null removes the property, and the event reports it as a removal (the "true"
        // suffix).
        button.set("label", null);
        button.process(new MousePressEvent(MouseButton.LEFT));
        // Each set notifies, even one that replaces a value. The processed press adds no entry.
        assertEquals(List.of("backgroundfalse", "borderfalse", "labelfalse", "labelfalse", "labeltrue"), changes);
    }

    @Test
    void effectsRunUntilStoppedOrRemoved() throws Exception {
        Button button = at(new Button(), 0, 0, 10, 10);
        show(new TestUi(button) { });
        Probe kept = new Probe(), removed = new Probe();
        Engine.run(() -> button.getEffects().addAll(new Effect[] {kept, removed}));
        // Adding an effect starts it at once, before any frame passes.
        assertTrue(kept.isRunning());
        Engine.frames(3);
        assertTrue(kept.draws > 1 && kept.ticks > 1);
        Engine.run(kept::stop);
        // Two frames let the stop take effect before the draw count is recorded.
        Engine.frames(2);
        int draws = kept.draws;
        Engine.frames(2);
        assertEquals(draws, kept.draws);
        // A stopped effect leaves the component's effect list.
        assertFalse(button.getEffects().contains(kept));
        Engine.run(() -> button.getEffects().remove(removed));
        // Removing an effect from the list stops it and clears its parent.
        assertFalse(removed.isRunning());
        assertNull(removed.getParent());
    }

    @Test
    void checkBoxTogglesOnEachPress() throws Exception {
        CheckBox box = at(new CheckBox(), 10, 10, 100, 20);
        show(new TestUi(box) { });
        click(20, 20);
        assertTrue(box.isChecked());
        // Samples a pixel inside the box while it is checked; the second click must change its
        // colour.
        int checked = Engine.rgb(shot(), 17, 20);
        click(20, 20);
        assertFalse(box.isChecked());
        assertNotEquals(checked, Engine.rgb(shot(), 17, 20));
    }

    @Test
    void listenerAddsAComponentToItsUi() throws Exception {
        Button button = at(new Button(), 10, 10, 100, 20);
        TestUi ui = new TestUi(button) { };
        button.addListener(MousePressEvent.class, event -> ui.getComponents().add(new Button()));
        show(ui);
        click(20, 20);
        // The listener changed the list during input dispatch, so the size is read on the engine
        // thread.
        assertEquals(2, Engine.on(() -> ui.getComponents().size()));
    }

    static String label(Field field) throws Exception {
        // Formats the field as "label|cursorPos", so one string checks both the text and the
        // caret.
        return Engine.on(() -> field.get("label", String.class) + "|" + field.get("cursorPos", Integer.class));
    }

    @Test
    void fieldEditsItsLabel() throws Exception {
        Field field = at(new Field(), 10, 10, 200, 30);
        show(new TestUi(field) { });
        chars("ab");
        // The field ignores characters until a click focuses it.
        assertEquals("|0", label(field));
        click(50, 20);
        chars("a1 b!");
        // The '!' is dropped under the default rules, leaving the caret at 4 after "a1 b".
        assertEquals("a1 b|4", label(field));
        type(GLFW_KEY_LEFT);
        type(GLFW_KEY_LEFT);
        chars("c");
        // Two lefts move the caret from 4 to 2. Inserting 'c' there gives "a1c b" with the caret
        // at 3.
        assertEquals("a1c b|3", label(field));
        type(GLFW_KEY_BACKSPACE);
        for (int key : new int[] {GLFW_KEY_RIGHT, GLFW_KEY_RIGHT, GLFW_KEY_RIGHT, GLFW_KEY_LEFT}) {
            type(key);
        }
        // Backspace removes 'c' and leaves the caret at 2. Three rights go 3, 4, then stay at 4 at
        // the end of the text, and the left gives 3.
        assertEquals("a1 b|3", label(field));
        NativeClipboard.INSTANCE.set("Q");
        ctrl(GLFW_KEY_V);
        // Pasting "Q" at 3 gives "a1 Qb" with the caret at 4.
        assertEquals("a1 Qb|4", label(field));
        ctrl(GLFW_KEY_A);
        ctrl(GLFW_KEY_C);
        assertEquals("a1 Qb", NativeClipboard.INSTANCE.get(String.class));
        NativeClipboard.INSTANCE.set("-");
        ctrl(GLFW_KEY_X);
        assertEquals("|0", label(field));
        // Cut empties the field and puts the text on the clipboard, replacing the "-" set just
        // before.
        assertEquals("a1 Qb", NativeClipboard.INSTANCE.get(String.class));
        ctrl(GLFW_KEY_V);
        ctrl(GLFW_KEY_A);
        chars("z");
        // A typed character replaces the whole selection.
        assertEquals("z|1", label(field));
        ctrl(GLFW_KEY_V);
        ctrl(GLFW_KEY_A);
        type(GLFW_KEY_BACKSPACE);
        assertEquals("|0", label(field));
        Engine.run(() -> {
            field.set("maxLength", 3);
            field.set("charSet", new CharSet("ab!"));
        });
        chars("a!xbb");
        // With maxLength 3 and the set "ab!", "a!xbb" gives a, !, then x is rejected, b fits, and
        // the last b exceeds the length.
        assertEquals("a!b|3", label(field));
        click(500, 500);
        // A click outside the field takes away its focus, so this Backspace does nothing.
        type(GLFW_KEY_BACKSPACE);
        assertEquals("a!b|3", label(field));
    }

    @Test
    void pastedTextKeepsTheFieldsRulesAndNoTextPastesNothing() throws Exception {
        Field field = at(new Field(), 10, 10, 200, 30);
        field.set("maxLength", 4);
        field.set("charSet", new CharSet("0123456789"));
        show(new TestUi(field) { });
        click(50, 20);
        NativeClipboard.INSTANCE.set("a1b2");
        ctrl(GLFW_KEY_V);
        // "a1b2" keeps only the digits "12" under the field's set, and the caret ends after them
        // at 2.
        assertEquals("12|2", label(field));
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[0];
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return false;
            }

            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                throw new UnsupportedFlavorException(flavor);
            }
        }, null);
        // The clipboard offers no flavours at all, and the test expects the label to stay
        // unchanged.
        ctrl(GLFW_KEY_V);
        assertEquals("12|2", label(field));
    }

    @Test
    void slidersFollowTheDraggedMouseWithinTheirLimits() throws Exception {
        Slider across = at(new Slider(), 100, 100, 212, 20), down = at(new Slider(), 400, 100, 20, 212);
        down.setOrientation(Orientation.VERTICAL);
        show(new TestUi(across, down) { });
        move(150, 110);
        button(GLFW_PRESS);
        move(206, 110);
        // The track runs from 106 to 306, 6 pixels in from each end of the 212-pixel slider. x 206
        // gives (206-106)/200 = 0.5.
        assertEquals(0.5, across.getValue());
        move(106, 110);
        assertEquals(0.0, across.getValue());
        across.setMaxValue(0.8);
        across.setMinValue(0.1);
        // The drag keeps working outside the slider. Positions past either end clamp to the new
        // limits, 0.8 and 0.1.
        move(310, 110);
        assertEquals(0.8, across.getValue());
        move(0, 110);
        assertEquals(0.1, across.getValue());
        button(GLFW_RELEASE);
        move(410, 300);
        button(GLFW_PRESS);
        move(410, 156);
        button(GLFW_RELEASE);
        // The vertical slider measures from the top: (156-106)/200 = 0.25.
        assertEquals(0.25, down.getValue());
    }

    @Test
    void colorSliderPicksFromItsModel() {
        ColorSlider slider = new ColorSlider();
        slider.setModel(Color.RED, Color.GREEN, Color.BLUE);
        assertTrue(slider.setValue(Color.GREEN));
        // GREEN is index 1 of a three-colour model, so the value is 1/(3-1) = 0.5.
        assertEquals(0.5, slider.getValue());
        assertEquals(Color.GREEN, slider.getSelectedColor());
        assertFalse(slider.setValue(Color.WHITE));
        slider.setAdjustsColoring(true);
        slider.setValue(Color.BLUE);
        // With adjusts-colouring on, the selected colour becomes the primary of hoverBackground.
        assertEquals(Color.BLUE, slider.get("hoverBackground", Gradient.class).getPrimary());
        Color[] shades = IntStream.range(0, 24).mapToObj(i -> new Color(i / 23.0, 0, 0)).toArray(Color[]::new);
        slider.setModel(shades);
        slider.setValue(shades[13]);
        // With 24 shades, index 13 maps to 13/23 and back to the same instance, not a neighbouring
        // shade.
        assertSame(shades[13], slider.getSelectedColor());
    }

    /** An image of square blocks of the given colours, left to right. */
    static Image image(int size, int... argb) {
        // One block of size x size per colour; column x takes colour argb[x / size].
        BufferedImage image = new BufferedImage(size * argb.length, size, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, argb[x / size]);
            }
        }
        return Assets.getLoader().loadImage(image);
    }

    static Image shot() throws Exception {
        // Draws one frame with nothing extra and returns the captured image.
        return Engine.draw(() -> { });
    }

    static void assertRgb(int expected, Image shot, double x, double y) {
        int actual = Engine.rgb(shot, (int) x, (int) y);
        // Compares blue, green and red, one byte per shift, each within 3; the byte above bit 24
        // is skipped.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 3, () -> x + "," + y);
        }
    }

    /** A white border pixel within a pixel of the middle of each edge of the component. */
    static void assertBorder(Image shot, Component c) {
        for (double[] at : new double[][] {{c.getCenterX(), c.getY()}, {c.getCenterX(), c.getEndY()}, {c.getX(), c.getCenterY()},
            {c.getEndX(), c.getCenterY()}}) {
            // Scans the 3x3 block around each edge midpoint: i % 3 - 1 and i / 3 - 1 give offsets
            // from -1 to 1. It needs an exact 0xFFFFFF match.
            assertTrue(IntStream.range(0, 9).anyMatch(i -> Engine.rgb(shot, (int) at[0] + i % 3 - 1, (int) at[1] + i / 3 - 1) == 0xFFFFFF));
        }
    }

    /** x0, y0, x1, y1 of the light pixels inside c. */
    static int[] ink(Image shot, Component c) {
        // Starts as an inverted box, so the first light pixel sets it; with no light pixel it is
        // returned as {999, 999, 0, 0}.
        int[] box = {999, 999, 0, 0};
        // Stays 2 pixels inside the bounds, so the white border is not counted as ink.
        for (int x = (int) c.getX() + 2; x < c.getEndX() - 2; x++) {
            for (int y = (int) c.getY() + 2; y < c.getEndY() - 2; y++) {
                // A pixel counts as light when rgb >> 16 exceeds 0x80; for a 24-bit value that
                // means a red byte above 128.
                if (Engine.rgb(shot, x, y) >> 16 > 0x80) {
                    box = new int[] {Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }

    @Test
    void staticusThemeDrawsComponentsInItsColours() throws Exception {
        Button button = at(new Button(), 20, 20, 200, 40);
        Font plain = Reshade.getDisplay().get2DLayer().getDefaultFont(), bold = plain.derive(Font.FontStyle.BOLD);
        button.set("label", "Hello World");
        button.set("font", bold);
        CheckBox box = at(new CheckBox(), 20, 80, 120, 24);
        Field field = at(new Field(), 20, 120, 200, 30);
        field.set("label", "Hi");
        Slider slider = at(new Slider(), 20, 170, 200, 20);
        ColorSlider colors = at(new ColorSlider(), 20, 200, 200, 20);
        colors.setAdjustsColoring(true);
        colors.setValue(Color.RED);
        show(new TestUi(button, box, field, slider, colors) { });
        // Parks the cursor away from every component, so nothing is drawn hovered.
        move(700, 500);
        Image shot = shot();
        for (Component c : new Component[] {button, box, field, slider, colors}) {
            assertBorder(shot, c);
        }
        assertRgb(0x00007F, shot, 30, 30);
        assertRgb(0x00007F, shot, 100, 135);
        assertRgb(0x00007F, shot, 100, 180);
        assertRgb(0x0D0D4C, shot, 26, 92);
        assertRgb(0x0D0D4C, shot, 22, 180);
        assertRgb(0xBF0040, shot, 100, 210);
        int[] label = ink(shot, button);
        assertEquals(button.getCenterX(), (label[0] + label[2]) / 2.0, 2);
        assertEquals(button.getCenterY(), (label[1] + label[3]) / 2.0, 2);
        // The label's width matches the bold font and not the plain one, which shows the font
        // property was used.
        assertEquals(bold.getWidth("Hello World"), label[2] - label[0], 3);
        assertNotEquals(plain.getWidth("Hello World"), label[2] - label[0], 3);
        // Field text starts about 3 pixels in from the left edge, rather than being centred.
        assertEquals(field.getX() + 3, ink(shot, field)[0], 2);
        move(30, 30);
        assertRgb(0x000033, shot(), 30, 30);
        button.setEnabled(false);
        // A disabled button under the cursor is drawn as it is when not hovered.
        assertRgb(0x00007F, shot(), 30, 30);
    }

    @Test
    void appliedIconifiedThemeDrawsRandomIconsOnButtons() throws Exception {
        Image red = image(8, 0xFFFF0000), green = image(8, 0xFF00FF00);
        Button button = at(new Button(), 20, 300, 160, 30), plain = at(new Button(), 20, 340, 160, 30);
        // This flag keeps the theme from giving this button an icon.
        plain.set(IconifiedStaticusTheme.DISABLED, true);
        Painting painting = at(new Painting(), 20, 380, 160, 30);
        move(700, 500);
        show(new TestUi(button, plain, painting) { });
        UiTheme<?> old = Reshade.getScreen().currentTheme();
        Engine.run(() -> Reshade.getScreen().applyTheme(new IconifiedStaticusTheme(new PredefinedSprite(red, green))));
        Image icon = button.get(IconifiedStaticusTheme.ICON, Image.class);
        // The theme picks an icon from the sprite's two images at random, so either one is
        // accepted.
        assertTrue(icon == red || icon == green);
        assertNotNull(painting.get(IconifiedStaticusTheme.ICON, Image.class));
        assertNull(plain.get(IconifiedStaticusTheme.ICON, Image.class));
        Image shot = shot();
        // The pixel is sampled near the left end of the button, where the expected colour is the
        // chosen icon's.
        assertRgb(icon == red ? 0xFF0000 : 0x00FF00, shot, 30, 315);
        assertRgb(0x00007F, shot, 30, 355);
        assertRgb(0x0000FF, shot, 30, 395);
        // Restores the earlier theme, so later tests draw with the default colours.
        Engine.run(() -> Reshade.getScreen().applyTheme(old));
    }

    @Test
    void paintingDrawsItsImageRegionOrHoverImage() throws Exception {
        Painting painting = at(new Painting(), 300, 20, 40, 40);
        painting.set("image", image(1, 0xFFFF0000, 0xFF00FF00));
        // The region takes the right half of the 2x1 image, so only the green pixel is drawn.
        painting.set("imageRegion", new ImageRegion(0.5, 0, 0.5, 1));
        painting.set("hoverImage", image(1, 0xFFFFFF00));
        show(new TestUi(painting) { });
        move(700, 500);
        Image shot = shot();
        assertRgb(0x00FF00, shot, 320, 40);
        assertBorder(shot, painting);
        move(320, 40);
        // While hovered, the hover image replaces the image region.
        assertRgb(0xFFFF00, shot(), 320, 40);
    }
}
