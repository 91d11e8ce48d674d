/*
 * Property keys for the font, label text and text alignment, which the button key set inherits.
 */
package com.github.fenvoza.reshade.ui.constants;

public interface LabeledConstants {

    String FONT = "font";
    String LABEL = "label";
    String TEXT_ALIGN = "textAlign";

}
