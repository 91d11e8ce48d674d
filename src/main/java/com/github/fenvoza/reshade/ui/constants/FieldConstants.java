/*
 * Extends the button keys with keys for character set, cursor position, focus and maximum length.
 */
package com.github.fenvoza.reshade.ui.constants;

public interface FieldConstants extends ButtonConstants {

    String CHARSET = "charSet";
    String CURSOR = "cursorPos";
    String FOCUSED = "focused";
    String MAX_LENGTH = "maxLength";

}
