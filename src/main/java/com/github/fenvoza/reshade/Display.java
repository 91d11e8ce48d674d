package com.github.fenvoza.reshade;

import com.github.fenvoza.ignitium.activity.logging.XLogger;
import com.github.fenvoza.ignitium.assets.Assets;
import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.collection.list.XList;
import com.github.fenvoza.ignitium.collection.list.impl.XArrayList;
import com.github.fenvoza.ignitium.collection.list.impl.XLinkedList;
import com.github.fenvoza.ignitium.collection.view.XBasicView;
import com.github.fenvoza.ignitium.collection.view.XView;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.enumeration.Enumerations;
import com.github.fenvoza.ignitium.geometry.bounds.Bounds;
import com.github.fenvoza.ignitium.geometry.bounds.IBounds;
import com.github.fenvoza.ignitium.geometry.position.IPosition;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.input.Key;
import com.github.fenvoza.ignitium.input.MouseButton;
import com.github.fenvoza.ignitium.io.File;
import com.github.fenvoza.ignitium.io.FileException;
import com.github.fenvoza.ignitium.memory.Bufferer;
import com.github.fenvoza.ignitium.sys.Resolution;
import com.github.fenvoza.ignitium.sys.XSystem;
import com.github.fenvoza.ignitium.tokenizer.SimpleTokenizer;
import com.github.fenvoza.reshade.compatibility.AlVersion;
import com.github.fenvoza.reshade.compatibility.Compatibility;
import com.github.fenvoza.reshade.compatibility.GlVersion;
import com.github.fenvoza.reshade.event.display.DisplayUpdateEvent;
import com.github.fenvoza.reshade.event.input.CharInputEvent;
import com.github.fenvoza.reshade.event.input.FileDropEvent;
import com.github.fenvoza.reshade.event.input.KeyInputEvent;
import com.github.fenvoza.reshade.event.input.MouseMoveEvent;
import com.github.fenvoza.reshade.event.input.MousePressEvent;
import com.github.fenvoza.reshade.event.input.MouseReleaseEvent;
import com.github.fenvoza.reshade.event.input.MouseScrollEvent;
import com.github.fenvoza.reshade.exception.DisplayException;
import com.github.fenvoza.reshade.exception.GlException;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.lang.Updatable;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.layer.Layer3d;
import com.github.fenvoza.reshade.lwjgl.mapping.LwjglButtonMapping;
import com.github.fenvoza.reshade.lwjgl.mapping.LwjglKeyMapping;
import com.github.fenvoza.reshade.util.EasyContext;
import com.github.fenvoza.reshade.util.GlError;
import com.github.fenvoza.reshade.util.Project;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.locks.LockSupport;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCharCallback;
import org.lwjgl.glfw.GLFWCursorEnterCallback;
import org.lwjgl.glfw.GLFWCursorPosCallback;
import org.lwjgl.glfw.GLFWDropCallback;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWFramebufferSizeCallback;
import org.lwjgl.glfw.GLFWGammaRamp;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.glfw.GLFWMouseButtonCallback;
import org.lwjgl.glfw.GLFWScrollCallback;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.system.MemoryUtil;

/**
 * An utility class which represents a single, platform-independent displayable
 * area.
 */
public class Display implements Updatable {
    /**
     * Display background.
     */
    private Color background = Color.BLACK;

    /**
     * GLFW character callback.
     */
    private GLFWCharCallback charCallback;

    /**
     * Batch of enabled compatibilities which is available after the display
     * creation.
     */
    private Compatibility compatibility;

    /**
     * GLFW cursor enter callback.
     */
    private GLFWCursorEnterCallback cursorEnterCallback;

    /**
     * GLFW cursor position callback.
     */
    private GLFWCursorPosCallback cursorPosCallback;

    /**
     * GLFW drop callback.
     */
    private GLFWDropCallback dropCallback;

    /**
     * Context helper associated with this display.
     *
     * @see EasyContext
     */
    private final EasyContext easyContext = new EasyContext();

    /**
     * GLFW internal error callback.
     */
    private GLFWErrorCallback errorCallback;

    /**
     * Display accuracy expressed as fps (frames per second).
     */
    private int frameRate = 1000;

    /**
     * GLFW framebuffer callback.
     */
    private GLFWFramebufferSizeCallback framebufferCallback;

    /**
     * GLFW key callback.
     */
    private GLFWKeyCallback keyCallback;

    /**
     * {@link Layer2d} which specifies displayable widget set in 2D
     * environment.
     */
    private final Layer2d layer2D = new Layer2d();

    /**
     * {@link Layer3d Layer} which specifies displayable entity set in 3D
     * environment.
     */
    private final Layer3d layer3D = new Layer3d();

    /**
     * Window icon, or {@code null} for the system default.
     */
    private Image icon;

    /**
     * Display maximum size specified by its width and height.
     */
    private Bounds maxSize;

    /**
     * Display minimum size specified by its width and height.
     */
    private Bounds minSize;

    /**
     * Batch of system monitors including primary monitor accessible by
     * {@link #getMonitor()} method.
     */
    private XView<Monitor> monitors;

    /**
     * GLFW mouse button callback.
     */
    private GLFWMouseButtonCallback mouseButtonCallback;

    /**
     * Time in {@link System#nanoTime() nanoseconds} before which the next frame is not shown.
     */
    private long nextFrame;

    /**
     * Window decoration predefined value.
     */
    private boolean predefinedDecorated = true;

    /**
     * Predefined fullscreen mode.
     */
    private boolean predefinedFullScreen;

    /**
     * Predefined window position.
     */
    private IPosition predefinedPosition;

    /**
     * Window resizable predefined value.
     */
    private boolean predefinedResizable;

    /**
     * Vertical synchronization value, predefined before creation and kept after it.
     */
    private boolean predefinedVSync;

    /**
     * Window visibility predefined value.
     */
    private boolean predefinedVisibility = true;

    /**
     * Primary system {@link Monitor}.
     */
    private Monitor primaryMonitor;

    /**
     * Display {@link Resolution current resolution}.
     */
    private Resolution resolution = new Resolution(800, 600);

    /**
     * GLFW scroll callback.
     */
    private GLFWScrollCallback scrollCallback;

    /**
     * Display title.
     */
    private String title = "Reshade Application";

    /**
     * Display pointer.
     */
    private long window;

    /**
     * Obtains and returns last OpenGL error.
     *
     * @return last OpenGL error or {@code null} if all is okay.
     */
    @Nullable
    public GlError checkError() {
        int errorId = GL11.glGetError();

        // glGetError returns one stored flag per call, so a single call may leave other errors
        // waiting to be read.
        if (errorId != GL11.GL_NO_ERROR) {
            return GlError.byId(errorId);
        }

        return null;
    }

    /**
     * <p>
     * Creates display, takes configuration under consideration, registers GLFW
     * callbacks (such as {@link GLFWKeyCallback keyboard input} callback),
     * sets the display current, applies the predefined visibility and vertical
     * synchronization, sets current display size limits, initializes devices
     * and collects the system monitors.
     *
     * @throws DisplayException if the display can not be properly created or
     *                          is already created.
     */
    public void create() throws DisplayException {
        if (isCreated()) {
            throw new DisplayException("Display already created");
        }

        // The error callback is set before glfwInit so that errors raised during initialization
        // are logged too.
        errorCallback = new GLFWErrorCallback() {
            @Override
            public void invoke(int error, long descriptionPointer) {
                String description = getDescription(descriptionPointer);
                XLogger.warnln("[GLFW ERROR] Code: " + error + "; " + "Description: \"" + description + '"');
            }
        };

        GLFW.glfwSetErrorCallback(errorCallback);

        if (!GLFW.glfwInit()) {
            throw new DisplayException("Failed to initialize GLFW");
        }

        GLFW.glfwWindowHint(GLFW.GLFW_DECORATED, (predefinedDecorated ? GLFW.GLFW_TRUE : GLFW.GLFW_FALSE));
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, (predefinedResizable ? GLFW.GLFW_TRUE : GLFW.GLFW_FALSE));
        // The window is created hidden and shown later by setVisible(predefinedVisibility), after
        // position, size limits and context setup are in place.
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);

        int height = getHeight();
        long monitorId = MemoryUtil.NULL;
        int width = getWidth();

        // In fullscreen the primary monitor's current video mode sets the window size, and the
        // resolution takes that size in place of the configured one.
        if (predefinedFullScreen) {
            long primary = GLFW.glfwGetPrimaryMonitor();
            GLFWVidMode mode = GLFW.glfwGetVideoMode(primary);
            height = mode.height();
            monitorId = primary;
            width = mode.width();
            resolution = new Resolution(width, height);
        }

        window = GLFW.glfwCreateWindow(width, height, getTitle(), monitorId, MemoryUtil.NULL);

        if (window == MemoryUtil.NULL) {
            // GLFW is shut down as destroy does, since no window is left for destroy to clean up.
            GLFW.glfwTerminate();
            errorCallback.free();
            throw new DisplayException("Failed to create window");
        }

        charCallback = new GLFWCharCallback() {
            @Override
            public void invoke(long window, int codePoint) {
                // Only code points that fit in one char are forwarded; characters outside the
                // Basic Multilingual Plane are dropped instead of being split into surrogates.
                if (Character.isBmpCodePoint(codePoint)) {
                    Reshade.callEvents(new CharInputEvent((char)codePoint));
                }
            }
        };

        cursorEnterCallback = new GLFWCursorEnterCallback() {
            @Override
            public void invoke(long window, boolean entered) {
                Reshade.getMouse().setInsideWindow(entered);
            }
        };

        cursorPosCallback = new GLFWCursorPosCallback() {
            @Override
            public void invoke(long window, double xpos, double ypos) {
                // GLFW measures Y from the top of the window; flipping it against the height gives
                // the mouse a bottom-up Y, so ypos 0 becomes the full height.
                Reshade.getMouse().update(xpos, getHeight() - ypos);
                Reshade.callEvents(new MouseMoveEvent());
            }
        };

        dropCallback = new GLFWDropCallback() {
            @Override
            public void invoke(long window, int count, long namesPointer) {
                XList<File> files = new XArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    String name = getName(namesPointer, i);

                    try {
                        files.add(new File(name));
                    } catch (FileException exception) {
                        XLogger.warnln("Failed to instantiate dragged file \"" + name + "\":");
                        XLogger.warnln(exception);
                    }
                }

                Reshade.callEvents(new FileDropEvent(new XBasicView<File>(files)));
            }
        };

        framebufferCallback = new GLFWFramebufferSizeCallback() {
            @Override
            public void invoke(long window, int width, int height) {
                // The event is built from the resolution before it is replaced, so listeners
                // receive the old size while getResolution() already returns the new one.
                DisplayUpdateEvent event = new DisplayUpdateEvent(getResolution());
                // Tracks the framebuffer size, which on scaled displays can differ from the window
                // size in screen coordinates.
                resolution = new Resolution(width, height);
                Reshade.callEvents(event);
            }
        };

        keyCallback = new GLFWKeyCallback() {
            @Override
            public void invoke(long window, int keyId, int scancode, int action, int mods) {
                Key key = LwjglKeyMapping.getKey(keyId);

                if (key != null) {
                    // A press updates keyboard state and fires an event, a repeat only fires the
                    // event, and a release updates state without firing any event.
                    if (action == GLFW.GLFW_PRESS) {
                        Reshade.getKeyboard().press(key);
                        Reshade.callEvents(new KeyInputEvent(key));
                    } else if (action == GLFW.GLFW_RELEASE) {
                        Reshade.getKeyboard().release(key);
                    } else if (action == GLFW.GLFW_REPEAT) {
                        Reshade.callEvents(new KeyInputEvent(key));
                    }
                }
            }
        };

        mouseButtonCallback = new GLFWMouseButtonCallback() {
            @Override
            public void invoke(long window, int buttonId, int action, int mods) {
                MouseButton button = LwjglButtonMapping.getButton(buttonId);

                // Buttons with no mapping are dropped unless the mouse accepts extra buttons, in
                // which case a new button named by its GLFW id is built on each event.
                if ((button == null) && Reshade.getMouse().acceptsExtraButtons()) {
                    button = new MouseButton(buttonId, "ExtraButton" + buttonId);
                }

                if (button != null) {
                    if (action == GLFW.GLFW_PRESS) {
                        Reshade.getMouse().press(button);
                        Reshade.callEvents(new MousePressEvent(button));
                    } else if (action == GLFW.GLFW_RELEASE) {
                        Reshade.getMouse().release(button);
                        Reshade.callEvents(new MouseReleaseEvent(button));
                    }
                }
            }
        };

        scrollCallback = new GLFWScrollCallback() {
            @Override
            public void invoke(long window, double dx, double dy) {
                Reshade.callEvents(new MouseScrollEvent(dx, dy));
            }
        };

        GLFW.glfwSetCharCallback(getWindowId(), charCallback);
        GLFW.glfwSetCursorEnterCallback(getWindowId(), cursorEnterCallback);
        GLFW.glfwSetCursorPosCallback(getWindowId(), cursorPosCallback);
        GLFW.glfwSetDropCallback(getWindowId(), dropCallback);
        GLFW.glfwSetFramebufferSizeCallback(getWindowId(), framebufferCallback);
        GLFW.glfwSetKeyCallback(getWindowId(), keyCallback);
        GLFW.glfwSetMouseButtonCallback(getWindowId(), mouseButtonCallback);
        GLFW.glfwSetScrollCallback(getWindowId(), scrollCallback);

        // Runs after window creation, so setWindowPosition and setCentered move the real window
        // and do not just store a preset.
        if (predefinedPosition != null) {
            setWindowPosition(predefinedPosition);
        } else {
            setCentered();
        }

        // Re-applies the mouse's stored grab state now that a window exists for it to act on.
        Reshade.getMouse().setGrabbed(Reshade.getMouse().isGrabbed());

        updateWindowSizeLimits();
        // The context must be current before GL.createCapabilities, and both must come before
        // initializeDevices, which calls glGetString.
        setCurrent();
        GL.createCapabilities();
        // Text glyphs and half-transparent colours need alpha blending.
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        setVisible(predefinedVisibility);
        // Swap interval acts on the current context, so it has to follow setCurrent().
        setVSync(predefinedVSync);
        setIcon(icon);

        compatibility = initializeDevices();

        PointerBuffer buffer = GLFW.glfwGetMonitors();
        XList<Monitor> list = new XLinkedList<Monitor>();

        // Enumerates every connected monitor; primaryMonitor is left unchanged if none of them
        // matches the primary id.
        while (buffer.hasRemaining()) {
            long id = buffer.get();
            String name = GLFW.glfwGetMonitorName(id);

            IntBuffer widthBuffer = Bufferer.newIntBuffer(1);
            IntBuffer heightBuffer = Bufferer.newIntBuffer(1);
            GLFW.glfwGetMonitorPhysicalSize(id, widthBuffer, heightBuffer);
            // Physical size as reported by GLFW; GLFW documents it in millimetres and as zero when
            // unknown.
            Bounds physicalSize = new Bounds(widthBuffer.get(), heightBuffer.get());
            Monitor monitor = new Monitor(id, name, physicalSize);
            list.add(monitor);

            if (id == GLFW.glfwGetPrimaryMonitor()) {
                primaryMonitor = monitor;
            }
        }

        monitors = new XBasicView<Monitor>(list);
    }

    /**
     * Destroys display, closes devices components and disposes native data.
     *
     * @throws DisplayException if the display can not be correctly destroyed.
     */
    public void destroy() throws DisplayException {
        // getCompatibility() throws if the display was never created, so destroy() must only be
        // called after create().
        if (getCompatibility().isAlSupported()) {
            long context = ALC10.alcGetCurrentContext();
            long device = ALC10.alcGetContextsDevice(context);

            // The OpenAL context is released before it is destroyed, and the device is closed only
            // after its context is gone.
            ALC10.alcMakeContextCurrent(MemoryUtil.NULL);
            ALC10.alcDestroyContext(context);
            ALC10.alcCloseDevice(device);
        }

        GLFW.glfwDestroyWindow(getWindowId());
        window = MemoryUtil.NULL;

        // Callbacks are freed only after the window that uses them is destroyed.
        charCallback.free();
        cursorEnterCallback.free();
        cursorPosCallback.free();
        dropCallback.free();
        framebufferCallback.free();
        keyCallback.free();
        mouseButtonCallback.free();
        scrollCallback.free();
        // errorCallback is freed after glfwTerminate so that errors raised during termination can
        // still be logged.
        GLFW.glfwTerminate();
        errorCallback.free();
    }

    /**
     * Returns the 2D layer of this display.
     *
     * @return 2D layer.
     */
    @Nonnull
    public Layer2d get2DLayer() {
        return layer2D;
    }

    /**
     * Returns the 3D layer of this display.
     *
     * @return 3D layer.
     */
    @Nonnull
    public Layer3d get3DLayer() {
        return layer3D;
    }

    /**
     * <p>
     * Returns area occupied by current display represented in form of
     * {@link Rectangle rect} object.
     * <p>
     * Unlike the {@link #getDrawArea()} method, this one uses window position
     * as the start point of rectangle.
     *
     * @return occupied display area represented as {@link Rectangle rect}.
     */
    @Nonnull
    public Rectangle getArea() {
        return new Rectangle(getWindowPosition(), getResolution());
    }

    /**
     * Returns display background color.
     *
     * @return background color of current instance.
     */
    @Nonnull
    public Color getBackgroundColor() {
        return background;
    }

    /**
     * Returns the compatibilities detected during display creation.
     *
     * @return detected compatibilities.
     * @throws DisplayException if the display is not created yet.
     */
    @Nonnull
    public Compatibility getCompatibility() throws DisplayException {
        if (compatibility == null) {
            throw new DisplayException("Display not created yet");
        }

        return compatibility;
    }

    /**
     * Returns the area in display's own coordinates which can be drawn in.
     * <p>
     * Contrary to {@link #getArea()} method, this one returns rectangle with
     * the starting point [0,0]; so it will represent the actually drawable area.
     *
     * @return {@link Rectangle rect} which represents an area of current
     * display which can be drawn in.
     */
    @Nonnull
    public Rectangle getDrawArea() {
        return new Rectangle(0, 0, getResolution());
    }

    /**
     * Returns the context helper of this display.
     *
     * @return context helper.
     */
    @Nonnull
    public EasyContext getEasyContext() {
        return easyContext;
    }

    /**
     * Returns the configured frame rate.
     *
     * @return frame rate in frames per second.
     */
    public int getFrameRate() {
        return frameRate;
    }

    /**
     * Provides access to gamma correction ramp.
     *
     * @return current gamma correction ramp.
     */
    @Nullable
    public GLFWGammaRamp getGamma() {
        // Reads and writes the gamma of the primary monitor only, whatever monitor the window is
        // on.
        return GLFW.glfwGetGammaRamp(GLFW.glfwGetPrimaryMonitor());
    }

    /**
     * Returns the display height.
     *
     * @return height of current resolution.
     */
    public int getHeight() {
        return getResolution().getH();
    }

    /**
     * Returns icon associated with current display.
     *
     * @return {@link Image} associated with display window, or {@code null}
     * if the window shows the system default icon.
     */
    @Nullable
    public Image getIcon() {
        return icon;
    }

    /**
     * Returns maximum size limit of current display window.
     *
     * @return maximum size limit or {@code null} if it is not set.
     */
    @Nullable
    public Bounds getMaximumSize() {
        return maxSize;
    }

    /**
     * Returns minimum size limit of current display window.
     *
     * @return minimum size limit or {@code null} if it is not set.
     */
    @Nullable
    public Bounds getMinimumSize() {
        return minSize;
    }

    /**
     * Returns the primary monitor detected during display creation.
     *
     * @return primary monitor.
     */
    @Nullable
    public Monitor getMonitor() {
        return primaryMonitor;
    }

    /**
     * Returns batch of {@link Monitor monitors} recognized by the specific
     * {@link Display display}.
     *
     * @return monitors recognized by current display.
     */
    @Nullable
    public XView<Monitor> getMonitors() {
        return monitors;
    }

    /**
     * Returns scale factor between physical pixels and virtual pixels: the
     * framebuffer width divided by the window width.
     *
     * @return the scale factor between framebuffer and window virtual screen
     * coordinates.
     */
    public double getPixelScaleFactor() {
        IntBuffer framebufferWidth = Bufferer.newIntBuffer(1);
        IntBuffer windowWidth = Bufferer.newIntBuffer(1);
        GLFW.glfwGetFramebufferSize(getWindowId(), framebufferWidth, null);
        GLFW.glfwGetWindowSize(getWindowId(), windowWidth, null);

        return (double)framebufferWidth.get(0) / windowWidth.get(0);
    }

    /**
     * Returns the current resolution.
     *
     * @return current resolution.
     */
    @Nonnull
    public Resolution getResolution() {
        return resolution;
    }

    /**
     * Returns the display title.
     *
     * @return display title.
     */
    @Nonnull
    public String getTitle() {
        return title;
    }

    /**
     * Returns the display width.
     *
     * @return width of current resolution.
     */
    public int getWidth() {
        return getResolution().getW();
    }

    /**
     * Returns current window identifier.
     *
     * @return GLFW window handle, or {@literal 0} if not created.
     */
    public long getWindowId() {
        return window;
    }

    /**
     * Returns current display position.
     *
     * @return current display position.
     */
    @Nonnull
    public Position getWindowPosition() {
        IntBuffer xBuffer = Bufferer.newIntBuffer(1);
        IntBuffer yBuffer = Bufferer.newIntBuffer(1);
        GLFW.glfwGetWindowPos(getWindowId(), xBuffer, yBuffer);

        return new Position(xBuffer.get(), yBuffer.get());
    }

    /**
     * Determines if window size has any limitations (see {@link #getMaximumSize()}).
     *
     * @return {@code true} if window has maximum size limitation.
     */
    public boolean hasMaximumSize() {
        return getMaximumSize() != null;
    }

    /**
     * Determines if window size has any limitations (see {@link #getMinimumSize()}).
     *
     * @return {@code true} if window has minimum size limitation.
     */
    public boolean hasMinimumSize() {
        return getMinimumSize() != null;
    }

    /**
     * Determines if vertical synchronization is enabled, as last set by
     * {@link #setVSync(boolean)}.
     *
     * @return {@code true} if vertical synchronization is enabled.
     */
    public boolean hasVSync() {
        return predefinedVSync;
    }

    /**
     * Determines if window is created.
     *
     * @return {@code true} if current instance already created.
     */
    public boolean isCreated() {
        // A handle of 0 means no window exists; it only becomes nonzero once glfwCreateWindow
        // succeeds, and destroy sets it back to 0.
        return getWindowId() != MemoryUtil.NULL;
    }

    /**
     * Determines if current display is the one selected for drawing purposes.
     *
     * @return {@code true} if current instance is the one selected for display
     * purposes.
     */
    public boolean isCurrent() {
        return isCreated() && (GLFW.glfwGetCurrentContext() == getWindowId());
    }

    /**
     * Determines if current display has decorations (OS window borders).
     *
     * @return {@code true} if current instance is decorated
     */
    public boolean isDecorated() {
        return isCreated() && (GLFW.glfwGetWindowAttrib(getWindowId(), GLFW.GLFW_DECORATED) == GLFW.GLFW_TRUE);
    }

    /**
     * Determines if window is focused.
     *
     * @return {@code true} when window is focused.
     */
    public boolean isFocused() {
        return isCreated() && (GLFW.glfwGetWindowAttrib(getWindowId(), GLFW.GLFW_FOCUSED) == GLFW.GLFW_TRUE);
    }

    /**
     * Determines if current window is fullscreen.
     *
     * @return {@code true} when current instance of fullscreen sized.
     */
    public boolean isFullscreen() {
        // Before creation this reports the preset; afterwards it asks GLFW whether the window is
        // tied to a monitor.
        return isCreated() ? (GLFW.glfwGetWindowMonitor(getWindowId()) != MemoryUtil.NULL) : predefinedFullScreen;
    }

    /**
     * Determines if current window is resizable.
     *
     * @return {@code true} if window can be resized.
     */
    public boolean isResizable() {
        return isCreated() ? (GLFW.glfwGetWindowAttrib(getWindowId(), GLFW.GLFW_RESIZABLE) == GLFW.GLFW_TRUE)
                           : predefinedResizable;
    }

    /**
     * Determines if current window is visible.
     *
     * @return {@code true} if display is visible.
     */
    public boolean isVisible() {
        return isCreated() ? (GLFW.glfwGetWindowAttrib(getWindowId(), GLFW.GLFW_VISIBLE) == GLFW.GLFW_TRUE) :
               predefinedVisibility;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTick(int delta) {
        /** Instance-specific overridden method **/
    }

    /**
     * Modifies current display background color with the specified
     * {@code color} value.
     *
     * @param color replacement value for current background color.
     */
    public void setBackgroundColor(@Nonnull Color color) {
        background = color;
    }

    /**
     * Places the window in the center of the desktop.
     *
     * @throws DisplayException if the position can not be set.
     */
    public void setCentered() throws DisplayException {
        // Centres the window using the desktop size from XSystem; integer division rounds each
        // half down.
        setWindowPosition((XSystem.getDesktop().getWidth() / 2) - (getWidth() / 2),
                (XSystem.getDesktop().getHeight() / 2) - (getHeight() / 2));
    }

    /**
     * <p>
     * Sets the current display as active. The context will be bound to the
     * current thread releasing old one (if exists).
     *
     * @throws DisplayException if creating context was impossible (the window
     *                          is not fully created at the moment).
     */
    public void setCurrent() throws DisplayException {
        if (!isCreated()) {
            throw new DisplayException("Failed to set current display: not created yet");
        }

        GLFW.glfwMakeContextCurrent(getWindowId());
    }

    /**
     * Modifies window decoration state with the specified
     * {@code decorated} value.
     *
     * @param decorated display decoration state.
     * @throws DisplayException if window is created at the moment.
     */
    public void setDecorated(boolean decorated) throws DisplayException {
        if (isCreated()) {
            throw new DisplayException("Cannot switch decoration if the display is already created");
        }

        predefinedDecorated = decorated;
    }

    /**
     * Sets the frame rate.
     *
     * @param value frame rate in frames per second.
     */
    public void setFrameRate(int value) {
        frameRate = value;
    }

    /**
     * Expands the current display window to be full screen.
     *
     * @param fullScreen the newest fullscreen state.
     * @throws DisplayException if window is created at the moment.
     */
    public void setFullScreen(boolean fullScreen) throws DisplayException {
        if (isCreated()) {
            throw new DisplayException("Cannot switch fullscreen mode if the display is already created");
        }

        predefinedFullScreen = fullScreen;
    }

    /**
     * Sets custom monitor gamma correction value.
     *
     * @param gamma monitor gamma correction.
     */
    public void setGamma(float gamma) {
        GLFW.glfwSetGamma(GLFW.glfwGetPrimaryMonitor(), gamma);
    }

    /**
     * Sets custom monitor gamma correction ramp.
     *
     * @param gammaRamp custom ramp.
     */
    public void setGamma(GLFWGammaRamp gammaRamp) {
        GLFW.glfwSetGammaRamp(GLFW.glfwGetPrimaryMonitor(), gammaRamp);
    }

    /**
     * Modifies icon for the current display window; applied immediately if
     * the display is created, otherwise predefined for creation.
     *
     * @param value new display icon, or {@code null} for the system default.
     */
    public void setIcon(@Nullable Image value) {
        icon = value;

        if (isCreated()) {
            // GLFW copies the pixels, so the image struct is freed right after the call.
            try (GLFWImage.Buffer images = GLFWImage.malloc(1)) {
                if (icon != null) {
                    images.get(0).set(icon.getWidth(), icon.getHeight(), Reshade.getImageManager().createBuffer(icon));
                }

                GLFW.glfwSetWindowIcon(getWindowId(), (icon != null) ? images : null);
            }
        }
    }

    /**
     * Sets the maximum window size.
     *
     * @param maximum maximum size or {@code null} to disable maximum size.
     */
    public void setMaximumSize(@Nullable IBounds maximum) {
        // An immutable copy is stored, so later changes to the caller's bounds object do not
        // affect the limit.
        maxSize = (maximum != null) ? maximum.toImmutableBounds() : null;
        updateWindowSizeLimits();
    }

    /**
     * Sets the maximum window size.
     *
     * @param maxWidth  maximum width size or {@code -1} to remove the limit.
     * @param maxHeight maximum height size or {@code -1} to remove the limit.
     */
    public void setMaximumSize(int maxWidth, int maxHeight) {
        setMaximumSize(new Bounds(maxWidth, maxHeight));
    }

    /**
     * Sets the minimum window size.
     *
     * @param minimum minimum size or {@code null} to disable minimum size.
     */
    public void setMinimumSize(@Nullable IBounds minimum) {
        minSize = (minimum != null) ? minimum.toImmutableBounds() : null;
        updateWindowSizeLimits();
    }

    /**
     * Sets the minimum window size.
     *
     * @param minWidth  minimum width size or {@code -1} to remove the limit.
     * @param minHeight minimum height size or {@code -1} to remove the limit.
     */
    public void setMinimumSize(int minWidth, int minHeight) {
        setMinimumSize(new Bounds(minWidth, minHeight));
    }

    /**
     * Modifies window resizability with the specified state. Has no effect
     * once the display has been created.
     *
     * @param resizable display resizable state; set true in order to
     *                  enable window resizing.
     */
    public void setResizable(boolean resizable) {
        if (!isCreated()) {
            predefinedResizable = resizable;
        }
    }

    /**
     * Sets the display resolution, resizing the window if it is created.
     *
     * @param res new resolution.
     */
    public void setResolution(@Nonnull Resolution res) {
        resolution = res;

        if (isCreated()) {
            // The window is resized in place; the framebuffer callback will then overwrite
            // resolution with the size GLFW actually reports.
            GLFW.glfwSetWindowSize(getWindowId(), getWidth(), getHeight());
        }
    }

    /**
     * Sets the display resolution from the specified bounds.
     *
     * @param size new size.
     * @throws DisplayException if the resolution can not be set.
     */
    public void setResolution(@Nonnull Bounds size) throws DisplayException {
        setResolution(new Resolution(size));
    }

    /**
     * Sets the display resolution.
     *
     * @param width  new width.
     * @param height new height.
     * @throws DisplayException if the resolution can not be set.
     */
    public void setResolution(int width, int height) throws DisplayException {
        setResolution(new Resolution(width, height));
    }

    /**
     * Sets the display title, updating the window if it is created.
     *
     * @param value new title.
     */
    public void setTitle(@Nonnull String value) {
        title = value;

        if (isCreated()) {
            GLFW.glfwSetWindowTitle(getWindowId(), title);
        }
    }

    /**
     * Sets vertical synchronization; applied immediately if the display is
     * created, otherwise predefined for creation.
     *
     * @param value vertical synchronization state.
     */
    public void setVSync(boolean value) {
        predefinedVSync = value;

        if (isCreated()) {
            // The swap interval is 1 for vsync and 0 without it, and it applies to whichever
            // context is current, not necessarily this window.
            GLFW.glfwSwapInterval(value ? GLFW.GLFW_TRUE : GLFW.GLFW_FALSE);
        }
    }

    /**
     * <p>
     * Determines the specified visibility state for the current display. This
     * parameter tightly correlates with {@link #create() creation process}, so
     * the following statements are true:
     * <ul>
     * <li> If the display was already created, it should change the
     * native window visibility via calling the {@code show()} and {@code hide()}
     * methods.
     * <li> Invoking the method on "dehydrated" window will predefine the state
     * so it can be reused during the {@link #create() initialization phase}.
     * </ul>
     *
     * @param value window new visibility state.
     */
    public void setVisible(boolean value) {
        if (isCreated()) {
            if (value) {
                GLFW.glfwShowWindow(getWindowId());
            } else {
                GLFW.glfwHideWindow(getWindowId());
            }
        } else {
            predefinedVisibility = value;
        }
    }

    /**
     * Sets the window position; applied immediately if the display is
     * created, otherwise predefined for creation.
     *
     * @param value new window position.
     */
    public void setWindowPosition(@Nonnull IPosition value) {
        if (isCreated()) {
            // Fractional coordinates are cut toward zero, because GLFW takes integer positions.
            GLFW.glfwSetWindowPos(getWindowId(), (int)value.getX(), (int)value.getY());
        } else {
            predefinedPosition = value;
        }
    }

    /**
     * Sets the window position.
     *
     * @param x new X coordinate.
     * @param y new Y coordinate.
     * @throws DisplayException if the position can not be set.
     */
    public void setWindowPosition(int x, int y) throws DisplayException {
        setWindowPosition(new Position(x, y));
    }

    /**
     * Sets ortho mode with the default-set zoom multiplication parameter.
     *
     * @see #setupOrtho(double)
     */
    public void setupOrtho() {
        setupOrtho(1);
    }

    /**
     * Enables ortho projection where the X/Y ratio is 1:1, so rendering
     * of 2D elements will "spawn" from the [0;0] position. The ortho mode means
     * there is no depth and therefore no perspective.
     *
     * @param zoom zoom multiplier.
     * @see #setupPerspective(double)
     */
    public void setupOrtho(double zoom) {
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        // The viewport uses the tracked resolution, so it follows framebuffer size changes once
        // this is called again.
        GL11.glViewport(0, 0, getWidth(), getHeight());
        // Top and bottom are swapped so that Y grows downward from the top-left corner; dividing
        // the size by zoom enlarges the content, so zoom 2 shows a 400x300 area on an 800x600
        // display.
        GL11.glOrtho(0, getWidth() / zoom, getHeight() / zoom, 0, 0, 1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
    }

    /**
     * Enables perspective projection, which ensures that the "depth" of
     * elements is handled (for 3D scenes).
     *
     * @param fov FOV (Field Of View) value to be set.
     */
    public void setupPerspective(double fov) {
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glViewport(0, 0, getWidth(), getHeight());
        // Near plane 0.03 and far plane 200 bound what is visible; the aspect ratio is width /
        // height, so a height of 0 gives an infinite ratio.
        Project.gluPerspective((float)fov, ((float)getWidth() / getHeight()), 0.03f, 200f);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
    }

    /**
     * Determines if the window has been requested to close.
     *
     * @return {@code true} if the window should close.
     */
    public boolean shouldShutdown() {
        return GLFW.glfwWindowShouldClose(getWindowId());
    }

    /**
     * Synchronizes the display using the configured frame rate.
     *
     * @throws GlException if an OpenGL error occurred.
     */
    public void sync() throws GlException {
        sync(getFrameRate());
    }

    /**
     * Waits until the frame's share of a second at the given frame rate has
     * passed, then swaps buffers, polls events and clears the screen with the
     * background color.
     *
     * @param frameRate target frame rate.
     * @throws GlException if an OpenGL error occurred.
     */
    public void sync(int frameRate) throws GlException {
        Color background = getBackgroundColor();
        long now = System.nanoTime();

        // A frame that ran late moves the schedule on, so later frames do not rush to catch up.
        if (nextFrame > now) {
            LockSupport.parkNanos(nextFrame - now);
        }

        nextFrame = Math.max(nextFrame, now) + (1_000_000_000L / frameRate);
        // The order is swap, then poll input, then clear for the next frame; moving the clear
        // before the swap would blank the frame that was just drawn.
        GLFW.glfwSwapBuffers(getWindowId());
        GLFW.glfwPollEvents();
        // The clear color is set after the clear, so a new background color first shows up on the
        // following frame.
        GL11.glClear((GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT));
        GL11.glClearColor((float)background.getR(), (float)background.getG(), (float)background.getB(),
                (float)background.getA());

        // Reports any GL error left from the frame as an exception at the end of every sync.
        throwError();
    }

    /**
     * Takes screenshot of the {@link Reshade#getDisplay() current display}.
     *
     * @return screenshot of current display.
     */
    @Nonnull
    public Image takeScreenshot() {
        BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
        // Sized for 4 bytes per pixel to match the GL_RGBA / GL_UNSIGNED_BYTE read below; a
        // smaller buffer would not hold the full read.
        ByteBuffer buffer = Bufferer.newByteBuffer(getWidth() * getHeight() * 4);
        // Reads the back buffer: the game's draw, tick and queued work all run after the frame is
        // drawn and before sync() swaps and clears it. The front buffer's contents after a swap are
        // not defined for reading (Mesa under Xvfb returns black).
        GL11.glReadBuffer(GL11.GL_BACK);
        GL11.glReadPixels(0, 0, getWidth(), getHeight(), GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);

        for (int x = 0; x < getWidth(); x++) {
            for (int y = 0; y < getHeight(); y++) {
                // Each pixel takes 4 bytes (RGBA) and rows are packed with no padding, so pixel
                // (x, y) starts at (x + width * y) * 4; at width 800, pixel (2, 1) starts at byte
                // 3208.
                int i = (x + (getWidth() * y)) * 4;
                // Bytes are signed in Java, so masking with 0xFF keeps values above 127 from
                // turning negative before they are shifted into the RGB int.
                int r = buffer.get(i) & 0xFF;
                int g = buffer.get(i + 1) & 0xFF;
                int b = buffer.get(i + 2) & 0xFF;

                // OpenGL rows start at the bottom, so flip vertically
                image.setRGB(x, getHeight() - y - 1, (0xFF << 24) | (r << 16) | (g << 8) | b);
            }
        }

        return Assets.getLoader().loadImage(image);
    }

    /**
     * Throws {@link GlException} if previous method call was invalid or
     * has encountered an error (see {@link #checkError()}).
     */
    public void throwError() throws GlException {
        GlError error = checkError();

        if (error != null) {
            throw new GlException("OpenGL error: " + error + " (ID: " + error.getId() + ')');
        }
    }

    /**
     * <p>
     * Initializes devices.
     *
     * @return {@link Compatibility} object which contains data about supported
     * devices ({@link GL11 OpenGL} and {@link AL10 OpenAL}).
     */
    @Nonnull
    protected Compatibility initializeDevices() {
        AlVersion alVersion = AlVersion.UNSUPPORTED;
        GlVersion glVersion = GlVersion.UNKNOWN;
        // The first whitespace token of the GL version string is matched against GlVersion; if it
        // is empty, the version stays UNKNOWN.
        XView<String> glTokens = new SimpleTokenizer().tokenize(GL11.glGetString(GL11.GL_VERSION));

        if (!glTokens.isEmpty()) {
            glVersion = Enumerations.search(GlVersion.class, glTokens.first());
        }

        // Opens the default audio device; if none is found, audio is reported as unsupported and
        // destroy() skips OpenAL cleanup.
        long device = ALC10.alcOpenDevice((ByteBuffer)null);

        if (device != MemoryUtil.NULL) {
            long context = ALC10.alcCreateContext(device, (IntBuffer)null);
            ALC10.alcMakeContextCurrent(context);
            AL.createCapabilities(ALC.createCapabilities(device));
            XView<String> alTokens = new SimpleTokenizer().tokenize(AL10.alGetString(AL10.AL_VERSION));

            if (!alTokens.isEmpty()) {
                alVersion = Enumerations.search(AlVersion.class, alTokens.first());
            } else {
                alVersion = AlVersion.UNSUPPORTED;
            }
        }

        // Audio support is derived only from whether a known AL version was found.
        return new Compatibility(alVersion != AlVersion.UNSUPPORTED, false, true, alVersion, glVersion);
    }

    /**
     * Applies the preset size limits to the window.
     */
    protected void updateWindowSizeLimits() {
        // Before creation the limits are only stored; create() applies them through this method
        // once the window exists.
        if (isCreated()) {
            Bounds max = getMaximumSize();
            Bounds min = getMinimumSize();

            // Missing limits map to GLFW_DONT_CARE, so that side of the size is left unlimited.
            int minWidth = (min != null) ? (int)min.getWidth() : GLFW.GLFW_DONT_CARE;
            int minHeight = (min != null) ? (int)min.getHeight() : GLFW.GLFW_DONT_CARE;
            int maxWidth = (max != null) ? (int)max.getWidth() : GLFW.GLFW_DONT_CARE;
            int maxHeight = (max != null) ? (int)max.getHeight() : GLFW.GLFW_DONT_CARE;

            GLFW.glfwSetWindowSizeLimits(getWindowId(), minWidth, minHeight, maxWidth, maxHeight);
        }
    }
}
