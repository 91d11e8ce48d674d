/*
 * Property keys for button-like components, joining the shared border and image keys with the
 * label keys and adding colour and hover-state keys.
 */
package com.github.fenvoza.reshade.ui.constants;

public interface ButtonConstants extends CommonConstants, LabeledConstants {

    String BACKGROUND = "background";
    String FOREGROUND = "foreground";
    String HOVERED_BACKGROUND = "hoverBackground";
    String HOVERED_FOREGROUND = "hoverForeground";
    String HOVERED_LABEL = "hoverLabel";

}
