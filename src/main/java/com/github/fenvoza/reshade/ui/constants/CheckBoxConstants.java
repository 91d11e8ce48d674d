/*
 * Adds keys for the check area's background, both plain and selected, to every button key.
 */
package com.github.fenvoza.reshade.ui.constants;

public interface CheckBoxConstants extends ButtonConstants {

    String CHECK_BACKGROUND = "checkBackground";
    String CHECK_SELECTED_BACKGROUND = "checkCheckedBackground";

}
