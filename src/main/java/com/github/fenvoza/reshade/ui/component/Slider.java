/*
 * Button holding a value clamped between a minimum and a maximum, both limited to 0..1. A
 * low-priority listener sets a dragging flag on mouse press and clears it on release. On each tick
 * while the slider is visible and dragging, the mouse position along the chosen orientation is
 * mapped to a new value using the draggerSize property.
 */
package com.github.fenvoza.reshade.ui.component;

import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.ignitium.event.annotation.Priority;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.event.input.MousePressEvent;
import com.github.fenvoza.reshade.event.input.MouseReleaseEvent;
import com.github.fenvoza.reshade.geometry.Orientation;
import com.github.fenvoza.reshade.ui.constants.SliderConstants;

import javax.annotation.Nonnull;

public class Slider extends Button implements SliderConstants {
  private boolean dragging;
  private double maxValue;
  private double minValue;
  private Orientation orientation;
  private double value;

  public Slider() {
    this.maxValue = 1.0;
    this.minValue = 0.0;
    this.orientation = Orientation.HORIZONTAL;
    getListeners().add(new SliderListener());
  }


  public double getMaxValue() {
    return maxValue;
  }

  public double getMinValue() {
    return minValue;
  }

  @Nonnull
  public Orientation getOrientation() {
    return orientation;
  }

  public double getValue() {
    return value;
  }

  public boolean isDragging() {
    return dragging;
  }

  @Override
  public void onTick(final int delta) {
    if (isVisible() && isDragging()) {
      final double size;
      final double length;
      final double coordinate;
      final double position;

      size = get(DRAGGER_SIZE, Double.class);
      if (getOrientation() == Orientation.HORIZONTAL) {
        length = getWidth();
        coordinate = Reshade.getMouse().getX();
        position = getX();
      } else {
        length = getHeight();
        coordinate = Reshade.getMouse().getY();
        position = getY();
      }
      // Example: horizontal, x 0, width 100, draggerSize 10 and mouse x 40 give (40 - 0 - 10) /
      // (100 - 20) = 0.375, which setValue then clamps.
      setValue((coordinate - position - size) / (length - size * 2.0));
    }
  }

  /**
   * The limits are clamped to 0..1; the current value is not clamped again until the next
   * setValue.
   */
  public void setMaxValue(final double value) {
    this.maxValue = Math.max(0.0, Math.min(value, 1.0));
  }

  public void setMinValue(final double value) {
    this.minValue = Math.max(0.0, Math.min(value, 1.0));
  }

  public void setOrientation(@Nonnull final Orientation orientation) {
    this.orientation = orientation;
  }

  public void setValue(final double value) {
    // Every value written, including those from onTick, ends up within getMinValue..getMaxValue.
    this.value = Math.max(getMinValue(), Math.min(value, getMaxValue()));
  }


  @Priority(Priority.Level.LOW)
  protected class SliderListener extends Listener {
    public void onEvent(@Nonnull final MousePressEvent event) {
      dragging = true;
    }

    public void onEvent(@Nonnull final MouseReleaseEvent event) {
      dragging = false;
    }
  }
}
