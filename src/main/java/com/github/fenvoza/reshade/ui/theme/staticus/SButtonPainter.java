/*
 * Paints a button as background, then label, then border, so the border lands over both and the
 * label over the fill.
 */
package com.github.fenvoza.reshade.ui.theme.staticus;

import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.component.Button;

import javax.annotation.Nonnull;

public class SButtonPainter extends SAbstractPainter<Button> {
  @Override
  public void paint(@Nonnull Button component, @Nonnull Layer2d layer) {
    paintBackground(component, layer);
    paintLabel(component, layer);
    paintBorder(component, layer);
  }
}
