/*
 * Paints a text field: the background, a left-aligned label, then either a selection box or a
 * blinking cursor while focused, and the border last. All text positions and widths are measured
 * with the layer's current font rather than the FONT property.
 */
package com.github.fenvoza.reshade.ui.theme.staticus;

import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.geometry.shape.basic.Line;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.component.Field;
import com.github.fenvoza.reshade.ui.constants.FieldConstants;

import javax.annotation.Nonnull;

public class SFieldPainter extends SAbstractPainter<Field> implements FieldConstants {
  @Override
  public void paint(@Nonnull Field component, @Nonnull Layer2d layer) {
    double x = (component.getX() + 2.0);
    // Centres the layer font's height within the field and starts the text 2 in from the left
    // edge.
    double y = (component.getY() + ((component.getHeight() - layer.getFont().getHeight()) / 2.0));
    boolean focused = component.get(FOCUSED, Boolean.class);
    String label = component.get(LABEL, String.class);
    Color foreground = component.get(component.isEnabled() && component.isMouseOver() ? HOVERED_FOREGROUND : FOREGROUND, Color.class);

    paintBackground(component, layer);
    // Unlike the inherited label step, this draws at full opacity with no size check, alignment or
    // hover-independent fallback.
    paintLabel(foreground, label, x, y, layer);

    if (focused) {
      if (component.hasSelection()) {
        int selStart = component.getSelectionStart();
        int selEnd = component.getSelectionEnd();
        // Both loops need selStart <= selEnd <= label length; selX adds the widths of the
        // characters before the selection and selWidth the widths of those inside it.
        int selX = (int) x;
        int selWidth = 0;

        // Selection offset and width are measured character by character.
        if (!label.isEmpty()) {
          for (int i = 0; i < selStart; i++) {
            selX += layer.getFont().getWidth(String.valueOf(label.charAt(i)));
          }

          for (int i = selStart; i < selEnd; i++) {
            selWidth += layer.getFont().getWidth(String.valueOf(label.charAt(i)));
          }
        }

        Rectangle selBox = new Rectangle(selX, (component.getY() + (layer.getFont().getHeight() / 4)), selWidth, layer.getFont().getHeight());
        Color background = component.get(BACKGROUND, Color.class);

        // The highlight is the BACKGROUND colour shifted by 0.1.
        layer.setColor(background.difference(0.1));
        layer.draw(selBox);
      } else if (Reshade.getClock().elapsedTicks() % 40 <= 20 || Reshade.getKeyboard().isPressingAnyKey()) {
        int cursor = component.get(CURSOR, Integer.class);
        // The cursor index must lie between 0 and the label length for substring; the line sits 1
        // right of the prefix's width.
        int cursorX = (int) (x + 1.0 + layer.getFont().getWidth(label.substring(0, cursor)));
        Line line = new Line(cursorX, (component.getY() + 2.0), cursorX, (component.getEndY() - 2.0));

        layer.setColor(Color.WHITE);
        layer.draw(line);
      }
    }

    paintBorder(component, layer);
  }

  public void paintLabel(@Nonnull Color foreground, @Nonnull String label, double x, double y, @Nonnull Layer2d layer) {
    layer.setColor(foreground);
    layer.draw(label, x, y);
  }
}
