/*
 * Slider keys built on the button keys, covering the dragger's background, hover background and
 * size, plus a key for rendering the label after.
 */
package com.github.fenvoza.reshade.ui.constants;

public interface SliderConstants extends ButtonConstants {

    String DRAGGER_BACKGROUND = "draggerBackground";
    String DRAGGER_HOVERED_BACKGROUND = "draggerHoverBackground";
    String DRAGGER_SIZE = "draggerSize";
    String RENDER_LABEL_AFTER = "renderLabelAfter";

}
