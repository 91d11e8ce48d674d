package com.github.fenvoza.reshade.image.sprite;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.geometry.bounds.Bounds;
import com.github.fenvoza.ignitium.math.random.XRandom;
import com.github.fenvoza.reshade.image.atlas.ImageRegion;

import javax.annotation.Nonnull;

/**
 * An animated sprite, which simplifies animations.
 */
public interface Sprite {
  /**
   * Returns the frame count for this sprite.
   *
   * @return Frame count.
   */
  int countFrames();
  
  /**
   * Returns the number of frames per column.
   *
   * @return Returns the number of frames per column.
   */
  int framesPerColumn();
  
  /**
   * Returns the number of frames per line.
   *
   * @return Returns the number of frames per line.
   */
  int framesPerLine();
  
  /**
   * Dimension of each frame.
   *
   * @return a matching dimension to the width and height of the image.
   */
  @Nonnull Bounds getFrameBounds();
  
  /**
   * Returns frame height.
   *
   * @return Frame height.
   */
  default int getFrameHeight() {
    // The cast drops any fraction, so a frame height of 31.9 counts as 31.
    return (int) getFrameBounds().getHeight();
  }
  
  /**
   * Returns frame width.
   *
   * @return Frame width.
   */
  default int getFrameWidth() {
    return (int) getFrameBounds().getWidth();
  }
  
  /**
   * Returns the base image of this sprite.
   *
   * @return Base image.
   */
  @Nonnull Image getImage();
  
  /**
   * Returns the image of the frame at the specified index.
   *
   * @param index Frame index.
   *
   * @return Image of the indexed frame.
   */
  @Nonnull Image getImage(int index);
  
  /**
   * Returns the render region of the frame at the specified index.
   *
   * @param index Frame index.
   *
   * @return Region of the indexed frame.
   */
  @Nonnull ImageRegion getRegion(int index);

  /**
   * Verifies if the index image is loaded
   * @param index Index to be used
   * @return True if the image was loaded, otherwise false
   */
  boolean isImageLoaded(int index);

  /**
   * Verifies if the index region is cached
   * @param index Index to be used
   * @return True if the region was cached, otherwise false
   */
  boolean isRegionCached(int index);

  /**
   * Returns a random frame image.
   *
   * @return Random frame image.
   */
  default @Nonnull Image randomImage() {
    // With zero frames, nextInt(0) is expected to throw, so both random methods need at least one
    // frame.
    return getImage(XRandom.INSTANCE.nextInt(countFrames()));
  }
  
  /**
   * Returns a random frame region.
   *
   * @return Random frame region.
   */
  default @Nonnull ImageRegion randomRegion() {
    // Regions are built and cached on demand, just as getRegion does.
    return getRegion(XRandom.INSTANCE.nextInt(countFrames()));
  }

  /**
   * Sets the image to an array of sprite images
   * @param index Index of the image to be changed
   * @param image New Image
   */
  void set(int index, @Nonnull Image image);

  /**
   * Resizes the frame storage to the given frame count.
   * @param frameCount New frame count
   */
  void setFrameCount(int frameCount);
}
