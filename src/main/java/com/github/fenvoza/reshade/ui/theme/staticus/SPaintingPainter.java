/*
 * Paints an image component with no background or label: the hovered image, falling back to IMAGE,
 * is drawn with the region for the current state, and the border goes on top.
 */
package com.github.fenvoza.reshade.ui.theme.staticus;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.reshade.image.atlas.ImageRegion;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.component.Painting;
import com.github.fenvoza.reshade.ui.constants.PaintingConstants;

import javax.annotation.Nonnull;

public class SPaintingPainter extends SAbstractPainter<Painting> implements PaintingConstants {
  @Override
  public void paint(@Nonnull Painting component, @Nonnull Layer2d layer) {
    boolean over = component.isEnabled() && component.isMouseOver();
    Image image = over ? component.getOrFallback(HOVERED_IMAGE, Image.class, IMAGE) : component.get(IMAGE, Image.class);
    // The region has no fallback, so the theme's empty defaults cover components that set none.
    ImageRegion region = component.get(over ? HOVERED_IMAGE_REGION : IMAGE_REGION, ImageRegion.class);

    if (image != null) {
      layer.draw(component, image, region);
    }

    paintBorder(component, layer);
  }
}
