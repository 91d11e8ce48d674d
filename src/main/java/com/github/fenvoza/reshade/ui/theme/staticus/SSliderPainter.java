/*
 * Paints a slider as background, label and dragger, with RENDER_LABEL_AFTER choosing whether the
 * label is drawn over the dragger, and the border last. The dragger's position follows the
 * slider's value along its orientation.
 */
package com.github.fenvoza.reshade.ui.theme.staticus;

import com.github.fenvoza.ignitium.color.Gradient;
import com.github.fenvoza.reshade.geometry.Orientation;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.component.Slider;
import com.github.fenvoza.reshade.ui.constants.SliderConstants;

import javax.annotation.Nonnull;

public class SSliderPainter extends SAbstractPainter<Slider> implements SliderConstants {
  @Override
  public void paint(@Nonnull Slider component, @Nonnull Layer2d layer) {
    boolean renderLabelAfter = component.get(RENDER_LABEL_AFTER, Boolean.class);

    paintBackground(component, layer);

    if (renderLabelAfter) {
      paintDragger(component, layer);
      paintLabel(component, layer);
    } else {
      paintLabel(component, layer);
      paintDragger(component, layer);
    }

    paintBorder(component, layer);
  }

  public void paintDragger(@Nonnull Slider component, @Nonnull Layer2d layer) {
    double size = component.get(DRAGGER_SIZE, Double.class);
    Rectangle dragger;

    if (component.getOrientation() == Orientation.HORIZONTAL) {
      // The dragger travels over the length minus its own size, so value 0 touches the start and 1
      // the end; width 100, size 6 and value 0.5 put it 47 in.
      double dragX = (component.getX() + ((component.getWidth() - size) * component.getValue()));

      dragger = new Rectangle(dragX, component.getY(), size, component.getHeight());
    } else {
      double dragY = (component.getY() + ((component.getHeight() - size) * component.getValue()));

      dragger = new Rectangle(component.getX(), dragY, component.getWidth(), size);
    }

    Gradient gradient = component.get(component.isMouseOver() ? DRAGGER_HOVERED_BACKGROUND : DRAGGER_BACKGROUND, Gradient.class);

    // Same fallback as the check bar: the current background with both stops shifted by 0.1.
    if (gradient == null) {
      Gradient background = component.get(component.isEnabled() && component.isMouseOver() ? HOVERED_BACKGROUND : BACKGROUND, Gradient.class);
      gradient = new Gradient(background.getPrimary().difference(0.1), background.getSecondary().difference(0.1));
    }

    layer.setGradient(gradient);
    layer.draw(dragger);
    // Outlines the dragger with the component's BORDER colour.
    paintBorder(dragger, component, layer);
  }
}
