/*
 * Sets up the staticus theme by filling default property values and mapping each component class
 * to the painter class that draws it. The defaults supply what the painters read when a component
 * sets nothing, and the painter map ties Button, CheckBox, Field, Painting and both slider types
 * to the painters in this package. The FONT default is read from the display's 2D layer inside the
 * constructor, so the display must be available before the theme is built.
 */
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
import com.github.fenvoza.reshade.ui.constants.ButtonConstants;
import com.github.fenvoza.reshade.ui.constants.CheckBoxConstants;
import com.github.fenvoza.reshade.ui.constants.CommonConstants;
import com.github.fenvoza.reshade.ui.constants.FieldConstants;
import com.github.fenvoza.reshade.ui.constants.LabeledConstants;
import com.github.fenvoza.reshade.ui.constants.PaintingConstants;
import com.github.fenvoza.reshade.ui.constants.SliderConstants;
import com.github.fenvoza.reshade.ui.theme.UiTheme;

public class StaticusTheme extends UiTheme<StaticusTheme> {
  public StaticusTheme() {
    // Most keys in these defaults, such as FOCUSED, CURSOR and DRAGGER_SIZE, are unboxed or
    // dereferenced by a component or painter, so removing one breaks components that do not set
    // it.
    getDefaults().set(ButtonConstants.BACKGROUND, Color.BLACK.withAlpha(0.5));
    getDefaults().set(CommonConstants.BORDER, Color.WHITE);
    // Only the checked state has a check colour; an unchecked check falls back to the shifted
    // background.
    getDefaults().set(CheckBoxConstants.CHECK_SELECTED_BACKGROUND, Color.WHITE.withAlpha(0.85));
    getDefaults().set(FieldConstants.CURSOR, 0);
    // Length of the dragger along the slider's axis; its size across the axis comes from the
    // slider's own width or height.
    getDefaults().set(SliderConstants.DRAGGER_SIZE, 6.0);
    getDefaults().set(FieldConstants.FOCUSED, false);
    getDefaults().set(LabeledConstants.FONT, Reshade.getDisplay().get2DLayer().getDefaultFont());
    getDefaults().set(ButtonConstants.FOREGROUND, Color.WHITE.withAlpha(0.85));
    getDefaults().set(ButtonConstants.HOVERED_BACKGROUND, Color.BLACK.withAlpha(0.8));
    getDefaults().set(ButtonConstants.HOVERED_FOREGROUND, Color.WHITE);
    getDefaults().set(PaintingConstants.HOVERED_IMAGE_REGION, new ImageRegion());
    getDefaults().set(PaintingConstants.IMAGE_REGION, new ImageRegion());
    // An empty default label lets a field measure and cut its text before any has been typed.
    getDefaults().set(LabeledConstants.LABEL, "");
    getDefaults().set(FieldConstants.MAX_LENGTH, 1000);
    // False draws the label before the dragger, so the dragger covers it.
    getDefaults().set(SliderConstants.RENDER_LABEL_AFTER, false);
    getDefaults().set(LabeledConstants.TEXT_ALIGN, TextAlign.CENTER);
    getPainters().set(Button.class, SButtonPainter.class);
    getPainters().set(CheckBox.class, SCheckBoxPainter.class);
    // ColorSlider shares the plain slider painter.
    getPainters().set(ColorSlider.class, SSliderPainter.class);
    getPainters().set(Field.class, SFieldPainter.class);
    getPainters().set(Painting.class, SPaintingPainter.class);
    getPainters().set(Slider.class, SSliderPainter.class);
  }
}
