/*
 * Adds image region and hover image keys to the shared border and image keys for painted
 * components.
 */
package com.github.fenvoza.reshade.ui.constants;

public interface PaintingConstants extends CommonConstants {

    String HOVERED_IMAGE = "hoverImage";
    String HOVERED_IMAGE_REGION = "hoverImageRegion";
    String IMAGE_REGION = "imageRegion";

}
