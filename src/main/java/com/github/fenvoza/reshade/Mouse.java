/*
 * Tracks mouse state for the window from Reshade.getDisplay(): cursor position, accumulated
 * movement deltas, held buttons, grab mode and the cursor image. The protected press, release,
 * setInsideWindow and update methods feed in raw input, and the public getters read it; the delta
 * getters also consume what they return. Cursor changes go straight to GLFW and throw
 * DisplayException unless the display is already created. Only one cursor handle is kept at a
 * time, and the previous handle is destroyed before a new one is applied.
 */
package com.github.fenvoza.reshade;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.collection.set.impl.XLinkedSet;
import com.github.fenvoza.ignitium.geometry.position.IPosition;
import com.github.fenvoza.ignitium.geometry.position.MutablePosition;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.input.MouseButton;
import com.github.fenvoza.reshade.exception.DisplayException;
import com.github.fenvoza.reshade.geometry.shape.Shape;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.system.MemoryUtil;

public class Mouse {
   /**
    * Raw coordinates exactly as passed to update; getY flips the vertical axis when it reads them.
    */
   private final MutablePosition position = new MutablePosition();
   private final XLinkedSet<MouseButton> pressedButtons = new XLinkedSet<>();
   private boolean acceptsExtraButtons;
   private boolean grabbed;
   private boolean insideWindow;
   /**
    * NaN marks that no position has been seen yet, so update skips delta accumulation on the very
    * first sample instead of measuring from zero.
    */
   private double previousX = Double.NaN, previousY = Double.NaN, deltaX, deltaY;
   /**
    * GLFW handle of the cursor currently applied, or 0 while the default cursor is in use; this
    * class destroys it when it is replaced.
    */
   private long currentCursor;

   public boolean acceptsExtraButtons() {
      return this.acceptsExtraButtons;
   }

   @Nonnull
   public Position getDelta() {
      // Reads and clears both axes, so a second call before any further update returns (0, 0).
      return new Position(this.getDeltaX(), this.getDeltaY());
   }

   public double getDeltaX() {
      // Returns movement summed since the last read and zeroes it; e.g. with previous x 10,
      // updates at 14 then 11 give 4 + (-3) = 1.
      double result = this.deltaX;
      this.deltaX = 0.0;
      return result;
   }

   public double getDeltaY() {
      double result = this.deltaY;
      this.deltaY = 0.0;
      return result;
   }

   @Nonnull
   public Position getPosition() {
      return new Position(this.getX(), this.getY());
   }

   @Nullable
   public MouseButton getPressedButton() {
      return this.pressedButtons.first();
   }

   public int getX() {
      // Truncates toward zero, so 12.9 becomes 12.
      return (int)(this.position.getX());
   }

   public int getY() {
      // Turns the stored bottom-up y back into a top-down one: with display height 600 and stored
      // y 500 the result is 100.
      return (int)(Reshade.getDisplay().getHeight() - this.position.getY());
   }

   public boolean isGrabbed() {
      return this.grabbed;
   }

   public boolean isInsideWindow() {
      return this.insideWindow;
   }

   public boolean isOver(@Nonnull Shape shape) {
      return shape.intersects(this.getPosition());
   }

   public boolean isPressing(@Nonnull MouseButton button) {
      return this.pressedButtons.contains(button);
   }

   public boolean isPressingAll(@Nonnull MouseButton... buttons) {
      for (MouseButton button : buttons) {
         if (!this.isPressing(button)) {
            return false;
         }
      }
      return true;
   }

   public boolean isPressingAny(@Nonnull MouseButton... buttons) {
      for (MouseButton button : buttons) {
         if (this.isPressing(button)) {
            return true;
         }
      }
      return false;
   }

   public boolean isPressingAnyButton() {
      return !this.pressedButtons.isEmpty();
   }

   public void resetCursor() throws DisplayException {
      Display display = Reshade.getDisplay();
      if (!display.isCreated()) {
         throw new DisplayException("Cannot set cursor: display not created");
      }
      // Frees the previous cursor handle before dropping the reference to it.
      if (this.currentCursor != MemoryUtil.NULL) {
         GLFW.glfwDestroyCursor(this.currentCursor);
      }
      // GLFW treats cursor 0 as the default cursor, so this restores the system arrow.
      this.currentCursor = MemoryUtil.NULL;
      GLFW.glfwSetCursor(display.getWindowId(), this.currentCursor);
   }

   public void setAcceptsExtraButtons(boolean acceptsExtraButtons) {
      this.acceptsExtraButtons = acceptsExtraButtons;
   }

   public void setCursor(@Nonnull Image image, int hotspotX, int hotspotY) throws DisplayException {
      Display display = Reshade.getDisplay();
      if (!display.isCreated()) {
         throw new DisplayException("Cannot set cursor: display not created");
      }
      // GLFW copies the pixel data while creating the cursor, which is why the calloc'd image
      // struct can be freed right after glfwCreateCursor.
      GLFWImage glfwImage = GLFWImage.calloc();
      glfwImage.set(image.getWidth(), image.getHeight(), Reshade.getImageManager().createBuffer(image));
      long cursorPointer = GLFW.glfwCreateCursor(glfwImage, hotspotX, hotspotY);
      glfwImage.free();
      // The old handle is released only after the new cursor has been created.
      if (this.currentCursor != MemoryUtil.NULL) {
         GLFW.glfwDestroyCursor(this.currentCursor);
      }
      this.currentCursor = cursorPointer;
      GLFW.glfwSetCursor(display.getWindowId(), cursorPointer);
   }

   public void setCursor(@Nonnull Image image) throws DisplayException {
      // The hotspot defaults to the image's top-left corner.
      this.setCursor(image, 0, 0);
   }

   public void setCursor(@Nonnull Image image, @Nonnull IPosition hotSpot) throws DisplayException {
      this.setCursor(image, (int)(hotSpot.getX()), (int)(hotSpot.getY()));
   }

   public void setCursor(@Nonnull StandardCursor cursor) throws DisplayException {
      Display display = Reshade.getDisplay();
      if (!display.isCreated()) {
         throw new DisplayException("Cannot set cursor: display not created");
      }
      if (this.currentCursor != MemoryUtil.NULL) {
         GLFW.glfwDestroyCursor(this.currentCursor);
      }
      // The handle is stored so that a later cursor change destroys it like a custom cursor.
      this.currentCursor = GLFW.glfwCreateStandardCursor(cursor.getId());
      GLFW.glfwSetCursor(display.getWindowId(), this.currentCursor);
   }

   public void setGrabbed(boolean grabbed) {
      // The flag is stored even when no window exists; only the GLFW call below is skipped in that
      // case.
      this.grabbed = grabbed;
      Display display = Reshade.getDisplay();
      if (display.isCreated()) {
         // GLFW_CURSOR_DISABLED hides the cursor and locks it to the window so movement keeps
         // producing deltas; GLFW_CURSOR_NORMAL restores the visible, free cursor.
         GLFW.glfwSetInputMode(display.getWindowId(), GLFW.GLFW_CURSOR, grabbed ? GLFW.GLFW_CURSOR_DISABLED : GLFW.GLFW_CURSOR_NORMAL);
      }
   }

   public void setPosition(@Nonnull IPosition position) {
      // Coordinates are passed in GLFW's raw window space, truncated to int and without the
      // vertical flip that getY applies.
      GLFW.glfwSetCursorPos(Reshade.getDisplay().getWindowId(), (int)(position.getX()), (int)(position.getY()));
      // GLFW does not report its own warp, so the stored place follows it here, as update would
      // (bottom-up), and the previous place moves too so the warp adds nothing to the deltas.
      this.position.x = this.previousX = (int)(position.getX());
      this.position.y = this.previousY = Reshade.getDisplay().getHeight() - (int)(position.getY());
   }

   protected void press(@Nonnull MouseButton button) {
      this.pressedButtons.add(button);
   }

   protected void release(@Nonnull MouseButton button) {
      this.pressedButtons.remove(button);
   }

   protected void setInsideWindow(boolean insideWindow) {
      this.insideWindow = insideWindow;
   }

   /**
    * Stores each new raw position and adds the movement since the previous sample to the pending
    * deltas, which keep growing until a delta getter reads them.
    */
   protected void update(double posX, double posY) {
      this.position.x = posX;
      this.position.y = posY;
      if (!Double.isNaN(this.previousX) && !Double.isNaN(this.previousY)) {
         double diffX = posX - this.previousX;
         double diffY = posY - this.previousY;
         if (diffY != 0.0) {
            this.deltaY += diffY;
         }
         if (diffX != 0.0) {
            this.deltaX += diffX;
         }
      }
      this.previousX = posX;
      this.previousY = posY;
   }

   public enum StandardCursor {
      ARROW(GLFW.GLFW_ARROW_CURSOR),
      CROSSHAIR(GLFW.GLFW_CROSSHAIR_CURSOR),
      HAND(GLFW.GLFW_HAND_CURSOR),
      HRESIZE(GLFW.GLFW_HRESIZE_CURSOR),
      IBEAM(GLFW.GLFW_IBEAM_CURSOR),
      VRESIZE(GLFW.GLFW_VRESIZE_CURSOR);

      private final int glfwId;

      StandardCursor(int glfwId) {
         this.glfwId = glfwId;
      }

      public int getId() {
         return this.glfwId;
      }
   }
}
