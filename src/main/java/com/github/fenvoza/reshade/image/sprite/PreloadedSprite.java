/*
 * Extends the spritesheet sprite so that each time the frame layout is recomputed, every frame is
 * cut out and passed to the image manager at once, not on first request. The parent constructor
 * calls reload, so this happens during construction and again when a frame lookup finds the
 * sheet's change count has moved.
 */
package com.github.fenvoza.reshade.image.sprite;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.geometry.bounds.IBounds;
import com.github.fenvoza.reshade.Reshade;

import javax.annotation.Nonnull;

public class PreloadedSprite extends DefaultSprite {
  public PreloadedSprite(@Nonnull Image spritesheet, @Nonnull IBounds bounds) {
    super(spritesheet, bounds);
  }

  /**
   * The background filter runs on the sheet before reload, so the frames loaded are already
   * filtered.
   */
  public PreloadedSprite(@Nonnull Image spritesheet, @Nonnull IBounds bounds, boolean removeBg) {
    super(spritesheet, bounds, removeBg);
  }

  public PreloadedSprite(@Nonnull Image spritesheet, int size) {
    super(spritesheet, size);
  }

  public PreloadedSprite(@Nonnull Image spritesheet, int size, boolean removeBg) {
    super(spritesheet, size, removeBg);
  }

  public PreloadedSprite(@Nonnull Image spritesheet, int width, int height) {
    super(spritesheet, width, height);
  }

  public PreloadedSprite(@Nonnull Image spritesheet, int width, int height, boolean removeBg) {
    super(spritesheet, width, height, removeBg);
  }

  /** {@inheritDoc} */
  @Override protected void reload(@Nonnull Image spritesheet) {
    // Frames are cut after the parent's reload has stored the sheet's change count, so getImage
    // does not trigger a second reload.
    super.reload(spritesheet);
    // For example, a 64 by 32 sheet with 16 by 16 frames gives 4 per line times 2 per column, so 8
    // frames.
    for (int index = 0; index < countFrames(); index++) {
      // getImage caches each cut frame, so later lookups return these same loaded images.
      Reshade.getImageManager().load(getImage(index));
    }
  }
}
