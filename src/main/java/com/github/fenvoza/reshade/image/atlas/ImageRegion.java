package com.github.fenvoza.reshade.image.atlas;

import com.github.fenvoza.ignitium.geometry.bounds.Bounds;
import com.github.fenvoza.ignitium.geometry.bounds.IBounds;
import com.github.fenvoza.ignitium.geometry.position.IPosition;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.object.Base;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;

import javax.annotation.Nonnull;

/**
 * Texture region object.
 */
public class ImageRegion extends Base {
  /**
   * Every value is stored as a fraction of the texture; each must lie in 0 to 1.
   */
  private final Bounds bounds;
  private final Position uv;

  /**
   * Creates a texture region. (normalized coordinates) (whole texture)
   */
  public ImageRegion() {
    this(0, 0, 1, 1);
  }

  /**
   * Creates a texture region. (normalized coordinates)
   *
   * @param u u/u-vector position. Linear align on the target texture from related source texture
   * @param v v/v-vector position. Linear align on the target texture from related source texture
   * @param width u/u-vector offset from x position
   * @param height v/v-vector offset from y position
   */
  public ImageRegion(double u, double v, double width, double height) {
    this(new Position(u, v), new Bounds(width, height));
  }

  /**
   * Creates a texture region. (normalized coordinates)
   *
   * @param textureUV Texture U/V ((u,v)-axis) at the top-left corner of the image.
   * @param textureBounds Texture width and height.
   */
  public ImageRegion(@Nonnull IPosition textureUV, @Nonnull IBounds textureBounds) {
    // Each value is checked on its own; u plus width may still be more than 1, so ImageRegion
    // alone does not keep a region inside the texture.
    if (textureUV.getX() < 0 || textureUV.getX() > 1) {
      throw new IllegalArgumentException("Texture U (" + textureUV.getX() + " must be between 0.0~1.0");
    }
    if (textureUV.getY() < 0 || textureUV.getY() > 1) {
      throw new IllegalArgumentException("Texture V (" + textureUV.getY() + " must be between 0.0~1.0");
    }
    if (textureBounds.getWidth() < 0 || textureBounds.getWidth() > 1) {
      throw new IllegalArgumentException("Texture width (" + textureBounds.getWidth() + " must be between 0.0~1.0");
    }
    if (textureBounds.getHeight() < 0 || textureBounds.getHeight() > 1) {
      throw new IllegalArgumentException("Texture height (" + textureBounds.getHeight() + " must be between 0.0~1.0");
    }
    // Immutable copies are kept, so later changes to the caller's objects do not change this
    // region.
    this.bounds = textureBounds.toImmutableBounds();
    this.uv = textureUV.toImmutable();
  }

  /**
   * Creates a valid rectangular coordinate system.
   *
   * @return Coordinate system from texture.
   */
  @Nonnull public Rectangle createCoordinates(int textureWidth, int textureHeight) {
    // Converts back to pixels; u=0.25 on a 256-pixel texture gives x=64.
    final Position position = new Position(getU() * textureWidth, getV() * textureHeight);
    final Bounds bounds = new Bounds(getWidth() * textureWidth, getHeight() * textureHeight);

    return new Rectangle(position, bounds);
  }

  /** {@inheritDoc} */
  @Override protected @Nonnull Object[] stringValues() {
    return new Object[] {getU(), getV(), getWidth(), getHeight()};
  }
  
  /**
   * Returns texture bounds.
   *
   * @return Texture bounds.
   */
  public @Nonnull Bounds getBounds() {
    return bounds;
  }
  
  /**
   * Texture height.
   *
   * @return Texture height.
   */
  public double getHeight() {
    return getBounds().getHeight();
  }
  
  /**
   * Texture U.
   *
   * @return Texture U.
   */
  public double getU() {
    return getUV().getX();
  }
  
  /**
   * Returns texture U/V ({u,v}-axis) at the top-left corner of the image.
   *
   * @return Texture U/V ({u,v},axis) at the top-left corner of the image.
   */
  public @Nonnull Position getUV() {
    return uv;
  }
  
  /**
   * Texture V.
   *
   * @return Texture V.
   */
  public double getV() {
    return getUV().getY();
  }

  /**
   * Texture width.
   *
   * @return Texture width.
   */
  public double getWidth() {
    return getBounds().getWidth();
  }
}
