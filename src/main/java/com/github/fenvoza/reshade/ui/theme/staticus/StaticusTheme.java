package com.github.fenvoza.reshade.ui.theme.staticus;

import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.font.TextAlign;
import com.github.fenvoza.reshade.image.atlas.ImageRegion;
import com.github.fenvoza.reshade.ui.component.Button;
import com.github.fenvoza.reshade.ui.component.CheckBox;
import com.github.fenvoza.reshade.ui.component.ColorSlider;
import com.github.fenvoza.reshade.ui.component.Field;
import com.github.fenvoza.reshade.ui.component.Painting;
import com.github.fenvoza.reshade.ui.component.Slider;
import com.github.fenvoza.reshade.ui.theme.UiTheme;

/**
 * Theme whose painters draw flat, semi-transparent components.
 */
public class StaticusTheme extends UiTheme<StaticusTheme> {
  public StaticusTheme() {
    // Every key in these defaults, such as "focused", "cursorPos" and "draggerSize", is unboxed or
    // dereferenced by a painter, so removing one breaks painting for components that do not set
    // it.
    getDefaults().set("background", Color.BLACK.withAlpha(0.5));
    getDefaults().set("border", Color.WHITE);
    // Only the checked state has a check colour; an unchecked check falls back to the shifted
    // background.
    getDefaults().set("checkCheckedBackground", Color.WHITE.withAlpha(0.85));
    getDefaults().set("cursorPos", 0);
    getDefaults().set("draggerSize", 6.0);
    getDefaults().set("focused", false);
    // The default font is taken from the display's 2D layer when the theme is constructed, so that
    // layer must already exist.
    getDefaults().set("font", Reshade.getDisplay().get2DLayer().getDefaultFont());
    getDefaults().set("foreground", Color.WHITE.withAlpha(0.85));
    getDefaults().set("hoverBackground", Color.BLACK.withAlpha(0.8));
    getDefaults().set("hoverForeground", Color.WHITE);
    getDefaults().set("hoverImageRegion", new ImageRegion());
    getDefaults().set("imageRegion", new ImageRegion());
    getDefaults().set("label", "");
    getDefaults().set("maxLength", 1000);
    getDefaults().set("renderLabelAfter", false);
    getDefaults().set("textAlign", TextAlign.CENTER);
    // Each painter class is registered here; a component type left out gets no painter from this
    // theme.
    getPainters().set(Button.class, SButtonPainter.class);
    getPainters().set(CheckBox.class, SCheckBoxPainter.class);
    getPainters().set(ColorSlider.class, SSliderPainter.class);
    getPainters().set(Field.class, SFieldPainter.class);
    getPainters().set(Painting.class, SPaintingPainter.class);
    getPainters().set(Slider.class, SSliderPainter.class);
  }
}
