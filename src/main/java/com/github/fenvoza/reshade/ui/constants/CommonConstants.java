/*
 * Holds the border and image property keys shared by the button and painting key sets.
 */
package com.github.fenvoza.reshade.ui.constants;

public interface CommonConstants {

    String BORDER = "border";
    String IMAGE = "image";

}
