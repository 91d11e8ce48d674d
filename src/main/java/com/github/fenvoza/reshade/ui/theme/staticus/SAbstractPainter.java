/*
 * Shared painting steps for the staticus painters: a background fill, an optional border and a
 * single-line label, each read from the component's theme properties. Hover styles apply only when
 * the component is both enabled and under the mouse. Subclasses call these steps from paint in
 * their own order, and each step sets the layer's colour, gradient or font itself just before it
 * draws.
 */
package com.github.fenvoza.reshade.ui.theme.staticus;

import com.github.fenvoza.ignitium.assets.font.Font;
import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.color.Gradient;
import com.github.fenvoza.reshade.font.TextAlign;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.IRectangle;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.component.Component;
import com.github.fenvoza.reshade.ui.constants.ButtonConstants;
import com.github.fenvoza.reshade.ui.theme.ComponentPainter;

import javax.annotation.Nonnull;

public abstract class SAbstractPainter<E extends Component> implements ButtonConstants, ComponentPainter<E> {
  public void paintBackground(@Nonnull E component, @Nonnull Layer2d layer) {
    Gradient background = component.get(component.isEnabled() && component.isMouseOver() ? HOVERED_BACKGROUND : BACKGROUND, Gradient.class);
    Image image = component.get(IMAGE, Image.class);

    layer.setGradient(background);

    // With an IMAGE property set, the component's bounds are drawn with that image; otherwise the
    // bounds are drawn with no image after the gradient above is set.
    if (image != null) {
      layer.draw(component, image);
    } else {
      layer.draw(component);
    }
  }

  public void paintBorder(@Nonnull E component, @Nonnull Layer2d layer) {
    Color border = component.get(BORDER, Color.class);

    if (border != null) {
      layer.setColor(border);
      layer.drawBorder(component);
    }
  }

  /**
   * Same as the single-argument form but outlines the given rectangle, such as a slider's dragger,
   * still using the component's BORDER colour.
   */
  public void paintBorder(@Nonnull IRectangle rectangle, @Nonnull E component, @Nonnull Layer2d layer) {
    Color border = component.get(BORDER, Color.class);

    if (border != null) {
      layer.setColor(border);
      layer.drawBorder(rectangle);
    }
  }

  public void paintLabel(@Nonnull E component, @Nonnull Layer2d layer) {
    String label = (component.isEnabled() && component.isMouseOver() ? component.getOrFallback(HOVERED_LABEL, String.class, LABEL) : component.get(LABEL, String.class));

    if (label != null) {
      Font font = component.get(FONT, Font.class);
      int width = font.getWidth(label);
      int height = font.getHeight(label);

      // The label is drawn only when it is strictly smaller than the component in both directions;
      // text exactly as wide as the component is skipped, not clipped.
      if ((width < component.getWidth()) && (height < component.getHeight())) {
        Color foreground = component.get(component.isEnabled() && component.isMouseOver() ? HOVERED_FOREGROUND : FOREGROUND, Color.class);
        TextAlign textAlign = component.get(TEXT_ALIGN, TextAlign.class);
        double posX = component.getX() + textAlign.calculateXOffset((int) component.getWidth(), width, 12);
        // Centres the text vertically: for a component at y 10 with height 30 and a text height of
        // 10, posY is 10 + 15 - 5 = 20.
        double posY = component.getY() + (component.getHeight() / 2.0) - (height / 2);

        // Disabled components draw the label at half opacity.
        layer.setColor(foreground.withAlpha(component.isEnabled() ? 1.0 : 0.5));
        layer.setFont(font);
        layer.draw(label, posX, posY);
      }
    }
  }
}
