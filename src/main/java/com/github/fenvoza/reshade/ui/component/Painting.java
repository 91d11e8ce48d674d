/*
 * Concrete component that adds only PaintingConstants to Component: it shows an image, or an
 * image region, with an optional hover image.
 */
package com.github.fenvoza.reshade.ui.component;

import com.github.fenvoza.reshade.ui.constants.PaintingConstants;

public class Painting extends Component implements PaintingConstants {
}
