/*
 * Slider whose value picks one color from a non-empty model by scaling the value over the model's
 * index range. The picked color is cached together with the value it came from and is recomputed
 * only when the value changes or the model is replaced. When coloring adjustment is on, each new
 * pick also writes the background and hover background properties.
 */
package com.github.fenvoza.reshade.ui.component;

import com.github.fenvoza.ignitium.collection.view.XSnapshotView;
import com.github.fenvoza.ignitium.collection.view.XView;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.util.XApi;

import javax.annotation.Nonnull;

public class ColorSlider extends Slider {
  private boolean adjustsColoring;
  private double cachedValue;
  private XView<Color> model;
  private Color selected;

  public ColorSlider() {
    setModel(Color.values());
  }


  public boolean doesAdjustsColoring() {
    return adjustsColoring;
  }

  @Nonnull
  public XView<Color> getModel() {
    return model;
  }

  @Nonnull
  public Color getSelectedColor() {
    return selected;
  }

  public void setAdjustsColoring(final boolean adjustsColoring) {
    this.adjustsColoring = adjustsColoring;
  }

  public void setModel(@Nonnull final Color... model) {
    setModel(new XSnapshotView<>(model));
  }

  public void setModel(@Nonnull final XView<Color> model) {
    XApi.require(!model.isEmpty(), "Model cannot be empty");
    this.model = model;
    this.selected = null;
    // Clearing selected forces the setValue override to pick again against the new model, even
    // though the value itself is unchanged.
    setValue(getValue());
  }

  public boolean setValue(@Nonnull final Color color) {
    final int index;

    index = getModel().indexOf(color);
    if (index == -1) {
      return false;
    } else {
      // Example: index 3 with a 7-entry model gives 3 / 6 = 0.5.
      setValue((double) index / (getModel().size() - 1));

      return true;
    }
  }

  @Override
  public void setValue(final double value) {
    super.setValue(value);
    if (selected == null || cachedValue != getValue()) {
      final int index;

      // Truncates: value 0.5 over a 5-entry model gives index 2, and only value 1.0 reaches the
      // last entry. The tiny addend keeps an index's own value from rounding one short, as
      // 13 / 23.0 * 23 gives 12.999999999999998.
      index = (int) (getValue() * (getModel().size() - 1) + 1e-9);
      cachedValue = getValue();
      selected = getModel().get(index);
      if (doesAdjustsColoring()) {
        set(BACKGROUND, selected.withAlpha(0.75));
        set(HOVERED_BACKGROUND, selected);
      }
    }
  }
}
