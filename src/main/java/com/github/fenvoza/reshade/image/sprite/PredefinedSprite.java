package com.github.fenvoza.reshade.image.sprite;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.collection.store.XStore;
import com.github.fenvoza.ignitium.geometry.bounds.Bounds;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.worker.ArrayWorker;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.image.atlas.ImageRegion;

import javax.annotation.Nonnull;

/**
 * An animated sprite, contains the predefined images.
 */
public class PredefinedSprite implements Sprite {
  private final Bounds bounds;
  private Image[] images;
  private ImageRegion[] regions;

  /**
   * Contains multiple images
   * @param images Array of images
   */
  public PredefinedSprite(@Nonnull Image... images) {
    // The frame size is the largest width and the largest height over all images, which may come
    // from different images; with no images it is 0x0.
    this.bounds = highestBounds(images);
    this.images = images;
    // countFrames reads images, so the images array must be set before this line.
    this.regions = new ImageRegion[countFrames()];
  }
  
  /**
   * Creates a sprite with the given frame count and no images set yet
   * @param size Amount of images
   * @param bounds Bounds of each image
   */
  public PredefinedSprite(int size, @Nonnull Bounds bounds) {
    // The frames are null until set is called, and getImage(index) returns null until then.
    this.bounds = bounds;
    this.images = new Image[size];
    this.regions = new ImageRegion[size];
  }

  /**
   * Contains multiple images
   * @param images Store of images
   */
  public PredefinedSprite(@Nonnull XStore<Image> images) {
    this(images.toArray(new Image[0]));
  }

  /** {@inheritDoc} */
  @Override public int countFrames() {
    return images.length;
  }

  /** {@inheritDoc} */
  @Override public int framesPerColumn() {
    return countFrames();
  }

  /** {@inheritDoc} */
  @Override public int framesPerLine() {
    return 1;
  }

  /** {@inheritDoc} */
  @Override @Nonnull public Bounds getFrameBounds() {
    return bounds;
  }

  /** {@inheritDoc} */
  @Override @Nonnull public Image getImage() {
    // The "base image" is frame 0, so the sprite needs at least one frame and frame 0 must be set.
    return getImage(0);
  }

  /** {@inheritDoc} */
  @Override @Nonnull public Image getImage(int index) {
    validate(index);
    return images[index];
  }

  /** {@inheritDoc} */
  @Override @Nonnull public ImageRegion getRegion(int index) {
    validate(index);
    
    if (isRegionCached(index)) {
      return regions[index];
    }
    
    int i = 0;

    // The frames form one column, so this loop gives x=0 and y=index; the region is the frame's
    // slot in a strip of frames stacked vertically.
    for (int y = 0; y < framesPerColumn(); y++) {
      for (int x = 0; x < framesPerLine(); x++) {
        if ((i++) == index) {
          final var frame = new Rectangle(
           x * getFrameWidth(), y * getFrameHeight(),
           getFrameBounds()
          );
          // The fractions are taken against the whole strip, so for n frames frame i gets
          // v = i / n and height 1 / n.
          final double stripWidth = (double) getFrameWidth() * framesPerLine();
          final double stripHeight = (double) getFrameHeight() * framesPerColumn();
          final Position uv = new Position(frame.getX() / stripWidth, frame.getY() / stripHeight);
          final Bounds bounds = new Bounds(frame.getWidth() / stripWidth, frame.getHeight() / stripHeight);
          final ImageRegion region = new ImageRegion(uv, bounds);

          regions[index] = region;

          return region;
        }
      }
    }

    throw new IllegalStateException("Index " + index + " not found?!");
  }
  
  /**
   * It verifies that the index is greater than zero and less than the number of frames,
   * clarifying that the index is out of bounds, similar to "Array Index Out of Bounds Exception".
   * @param index Index to be validated
   */
  protected void validate(int index) {
    if (index < 0 || index >= countFrames()) {
      throw new IllegalArgumentException("Index " + index + " out of bounds 0~" + (countFrames() - 1));
    }
  }

  /**
   * Loads the highest bounds of the provided images
   * @param images Image array
   * @return Array image's highest bounds
   */
  private static Bounds highestBounds(Image... images) {
    // Starting at zero means an empty array gives 0x0 bounds.
    int maxWidth = 0;
    int maxHeight = 0;

    for (Image image : images) {
      if (image.getWidth() > maxWidth) {
        maxWidth = image.getWidth();
      }
      if (image.getHeight() > maxHeight) {
        maxHeight = image.getHeight();
      }
    }

    return new Bounds(maxWidth, maxHeight);
  }

  @Override public boolean isImageLoaded(int index) {
    return images[index] != null;
  }

  @Override public boolean isRegionCached(int index) {
    return regions[index] != null;
  }

  /** {@inheritDoc} */
  @Override public void set(int index, @Nonnull Image image) {
    validate(index);
    images[index] = image;
  }

  /** {@inheritDoc} */
  @Override public void setFrameCount(int frameCount) {
    images = ArrayWorker.copyOf(images, frameCount);
    regions = ArrayWorker.copyOf(regions, frameCount);
  }
}
