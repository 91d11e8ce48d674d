package com.github.fenvoza.reshade.image.sprite;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.assets.image.process.ImageProcessor;
import com.github.fenvoza.ignitium.assets.image.process.filter.basic.NoBackgroundFilter;
import com.github.fenvoza.ignitium.geometry.bounds.Bounds;
import com.github.fenvoza.ignitium.geometry.bounds.IBounds;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.worker.ArrayWorker;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.image.atlas.ImageRegion;

import javax.annotation.Nonnull;

/**
 * Contains any images from which the frames will be extracted
 * An animated sprite, which simplifies animations.
 *
 * Frame images and regions are created on demand, and the background
 * of the sprite can be removed, if desired.
 */
public class DefaultSprite implements Sprite {
  /**
   * Size of one frame in pixels. It stays fixed for the life of the sprite, while the layout is
   * recomputed on reload.
   */
  private final Bounds bounds;
  private int framesPerColumn;
  private int framesPerLine;
  private Image image;
  /**
   * The spritesheet's change count from the last reload; if it differs, cached frames are out of
   * date.
   */
  private int imageChangeCount;
  private Image[] images;
  private ImageRegion[] regions;
  
  /**
   * Spritesheet is the image that contains all the images of the animation
   * Bounds: frame bounds, image related to the sprite
   * @param spritesheet Spritesheet of animation
   * @param bounds Bounds of each sprite
   */
  public DefaultSprite(@Nonnull Image spritesheet, @Nonnull IBounds bounds) {
    this(spritesheet, bounds, false);
  }

  /**
   * Spritesheet is the image that contains all the images of the animation
   * Bounds: frame bounds, image related to the sprite
   * @param spritesheet Spritesheet of animation
   * @param bounds Bounds of each sprite
   * @param removeBg Determines if a backgroud removal will be done
   */
  public DefaultSprite(@Nonnull Image spritesheet, @Nonnull IBounds bounds, boolean removeBg) {
    this.bounds = bounds.toImmutableBounds();

    // The filter changes the given spritesheet itself, so other users of that image see the
    // removed background too.
    if (removeBg) {
      ImageProcessor processor = spritesheet.newProcessor();
      processor.applyFilter(new NoBackgroundFilter());
      processor.finish();
    }
    reload(spritesheet);
  }
  
  /**
   * Spritesheet is the image that contains all the images of the animation
   * Size: square sprite, side size
   * @param spritesheet Spritesheet of animation
   * @param size Sides size of each sprite
   */
  public DefaultSprite(@Nonnull Image spritesheet, int size) {
    this(spritesheet, size, false);
  }

  /**
   * Spritesheet is the image that contains all the images of the animation
   * Size: square sprite, side size
   * @param spritesheet Spritesheet of animation
   * @param size Sides size of each sprite
   * @param removeBg Determines if a backgroud removal will be done
   */
  public DefaultSprite(@Nonnull Image spritesheet, int size, boolean removeBg) {
    this(spritesheet, new Bounds(size), removeBg);
  }
  
  /**
   * Spritesheet is the image that contains all the images of the animation
   * Size: side size
   * @param spritesheet Spritesheet of animation
   * @param width Width size of each sprite
   * @param height Height size of each sprite
   */
  public DefaultSprite(@Nonnull Image spritesheet, int width, int height) {
    this(spritesheet, width, height, false);
  }
  
  /**
   * Spritesheet is the image that contains all the images of the animation
   * Size: side size
   * @param spritesheet Spritesheet of animation
   * @param width Width size of each sprite
   * @param height Height size of each sprite
   * @param removeBg Determines if a backgroud removal will be done
   */
  public DefaultSprite(@Nonnull Image spritesheet, int width, int height, boolean removeBg) {
    this(spritesheet, new Bounds(width, height), removeBg);
  }

  /** {@inheritDoc} */
  @Override public int countFrames() {
    return images.length;
  }

  /** {@inheritDoc} */
  @Override public int framesPerColumn() {
    return framesPerColumn;
  }
  
  /** {@inheritDoc} */
  @Override public int framesPerLine() {
    return framesPerLine;
  }

  /** {@inheritDoc} */
  @Override public @Nonnull Bounds getFrameBounds() {
    return bounds;
  }

  /** {@inheritDoc} */
  @Override @Nonnull public Image getImage() {
    return image;
  }

  /** {@inheritDoc} */
  @Nonnull @Override public Image getImage(int index) {
    validate(index);

    if (isImageLoaded(index)) {
      return images[index];
    }
    
    // Frames are numbered row by row; with 4 frames per line, index 6 is column 2, row 1.
    final int x = index % framesPerLine();
    final int y = index / framesPerLine();
    final var frame = new Rectangle(
        x * getFrameWidth(), y * getFrameHeight(),
        getFrameWidth(), getFrameHeight()
     );
    // The cut is cached on first use, so later calls return the same image.
    final Image image = getImage().cut(frame.getPosition(), frame.getBounds());

    images[index] = image;

    return image;
  }

  /** {@inheritDoc} */
  @Override @Nonnull public ImageRegion getRegion(int index) {
    validate(index);
    
    if (isRegionCached(index)) {
      return regions[index];
    }

    final int x = index % framesPerLine();
    final int y = index / framesPerLine();
    final var frame = new Rectangle(
     x * getFrameWidth(), y * getFrameHeight(),
     getFrameBounds()
    );
    // Gives the frame as a fraction of the sheet; a 32x32 frame at 64,0 on a 128x64 sheet gives
    // u=0.5, v=0, width 0.25, height 0.5.
    final Position uv = new Position(frame.getX() / getImage().getWidth(), frame.getY() / getImage().getHeight());
    final Bounds bounds = new Bounds(frame.getWidth() / getImage().getWidth(), frame.getHeight() / getImage().getHeight());
    final ImageRegion region = new ImageRegion(uv, bounds);

    regions[index] = region;

    return region;
  }

  /** {@inheritDoc} */
  @Override public boolean isImageLoaded(int index) {
    return images[index] != null;
  }

  /** {@inheritDoc} */
  @Override public boolean isRegionCached(int index) {
    return regions[index] != null;
  }

  /** {@inheritDoc} */
  @Override public void set(int index, @Nonnull Image image) {
    // Unlike the getters, this does not call validate, so a bad index throws the array's own
    // exception, and a change to the sheet is not noticed first.
    images[index] = image;
  }

  /** {@inheritDoc} */
  @Override public void setFrameCount(int frameCount) {
    // Both caches are resized together so the same indexes stay valid in each. The next reload
    // sets the count back to the grid size.
    images = ArrayWorker.copyOf(images, frameCount);
    regions = ArrayWorker.copyOf(regions, frameCount);
  }

  /**
   * Recomputes the frame layout from the spritesheet and clears the cached frames.
   * @param spritesheet Spritesheet of animation
   */
  protected void reload(@Nonnull Image spritesheet) {
    // Integer division drops partial frames; a 100-pixel-wide sheet with 32-pixel frames gives 3
    // frames per line.
    framesPerColumn = (int) (spritesheet.getHeight() / bounds.getHeight());
    framesPerLine = (int) (spritesheet.getWidth() / bounds.getWidth());
    image = spritesheet;
    imageChangeCount = spritesheet.getChangeCount();
    // Replacing both arrays discards every cached image and region.
    images = new Image[framesPerLine * framesPerColumn];
    regions = new ImageRegion[images.length];
  }

  /**
   * It verifies that the index is greater than zero and less than the number of frames,
   * clarifying that the index is out of bounds, similar to "Array Index Out of Bounds Exception".
   * Verify also that there has been no change in the image which requires restarting.
   * @param index Index to be validated
   */
  protected void validate(int index) {
    // Any change to the spritesheet resets the frame grid before the index is checked, so the
    // frame count can change between calls.
    if (getImage().getChangeCount() != imageChangeCount) {
      reload(getImage());
    }
    if (index < 0 || index >= countFrames()) {
      throw new IllegalArgumentException("Index " + index + " out of bounds 0~" + (countFrames() - 1));
    }
  }
}
