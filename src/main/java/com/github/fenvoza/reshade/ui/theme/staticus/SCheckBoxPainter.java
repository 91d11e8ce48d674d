/*
 * Paints a check box like a button, adding a narrow check bar that is drawn after the label and
 * before the border.
 */
package com.github.fenvoza.reshade.ui.theme.staticus;

import com.github.fenvoza.ignitium.color.Gradient;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.component.CheckBox;
import com.github.fenvoza.reshade.ui.constants.CheckBoxConstants;

import javax.annotation.Nonnull;

public class SCheckBoxPainter extends SAbstractPainter<CheckBox> implements CheckBoxConstants {
  @Override
  public void paint(@Nonnull CheckBox component, @Nonnull Layer2d layer) {
    paintBackground(component, layer);
    paintLabel(component, layer);
    paintCheck(component, layer);
    paintBorder(component, layer);
  }

  public void paintCheck(@Nonnull CheckBox component, @Nonnull Layer2d layer) {
    // The bar sits 4 in from the left and top, is a twelfth of the width wide and leaves 4 at the
    // bottom; a 120 by 24 box at 0,0 gives a bar at 4,4 sized 10 by 16.
    Rectangle check = new Rectangle((component.getX() + 4.0),
                                    (component.getY() + 4.0),
        (component.getWidth() / 12.0),
        (component.getHeight() - 8.0));
    Gradient gradient = component.get(component.isChecked() ? CHECK_SELECTED_BACKGROUND : CHECK_BACKGROUND, Gradient.class);

    // With no gradient set for the current checked state, the bar uses the current background with
    // both of its stops shifted by 0.1.
    if (gradient == null) {
      Gradient background = component.get(component.isEnabled() && component.isMouseOver() ? HOVERED_BACKGROUND : BACKGROUND, Gradient.class);
      gradient = new Gradient(background.getPrimary().difference(0.1), background.getSecondary().difference(0.1));
    }

    layer.setGradient(gradient);
    layer.draw(check);
  }
}
