package com.github.fenvoza.reshade.image.atlas;

import com.github.fenvoza.ignitium.activity.logging.XLogger;
import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.collection.map.XMap;
import com.github.fenvoza.ignitium.collection.map.impl.XLinkedMap;
import com.github.fenvoza.ignitium.collection.tuple.Pair;
import com.github.fenvoza.ignitium.geometry.bounds.Bounds;
import com.github.fenvoza.ignitium.geometry.position.IPosition;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.io.stream.TextReader;
import com.github.fenvoza.ignitium.resource.Resource;
import com.github.fenvoza.ignitium.worker.ParseWorker;
import com.github.fenvoza.ignitium.worker.StringWorker;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.IRectangle;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Image atlas: named regions of a single base image.
 */
public class ImageAtlas {
  private final XMap<String, ImageRegion> atlas;
  private final Image image;
  
  public ImageAtlas(@Nonnull Image image) {
    this.atlas = new XLinkedMap<>();
    this.image = image;
  }
  
  /**
   * Adds a region of the image atlas to the "known regions" map.
   *
   * @param name Region name.
   * @param x X position.
   * @param y Y position.
   * @param width Region's image width.
   * @param height Region's image height.
   */
  public void addRegion(@Nonnull String name, double x, double y, double width, double height) {
    addRegion(name, new Rectangle(x, y, width, height));
  }
  
  /**
   * Adds a region of the image atlas to the "known regions" map.
   *
   * @param name Region name.
   * @param region Region coordinates.
   */
  public void addRegion(@Nonnull String name, @Nonnull IRectangle region) {
    // Pixel regions must lie fully inside the image; a region ending exactly on the right or
    // bottom edge is allowed, so 0,0 to width,height is accepted.
    if (region.getX() < 0 || region.getY() < 0 || region.getEndX() > getImage().getWidth() || region.getEndY() > getImage().getHeight()) {
      throw new IllegalArgumentException("Region box outside texture bounds");
    }
    // Names are unique; a duplicate is rejected before anything is added, so the first region with
    // a name stays in the map.
    if (containsRegionNamed(name)) {
      throw new IllegalArgumentException("Region name \"" + name + "\" already in use");
    }

    // Pixel coordinates are stored as fractions of the image size; on a 256x128 image, x=64 and
    // y=32 become u=0.25 and v=0.25.
    final Position uv = new Position(region.getX() / getImage().getWidth(), region.getY() / getImage().getHeight());
    final Bounds bounds = new Bounds(region.getWidth() / getImage().getWidth(), region.getHeight() / getImage().getHeight());

    map().add(name, new ImageRegion(uv, bounds));
  }

  /**
   * Adds a region of the image atlas to the "known regions" map, using normalized coordinates.
   *
   * @param name Region name.
   * @param u u/u-vector position. Linear align on the target texture from related source texture
   * @param v v/v-vector position. Linear align on the target texture from related source texture
   * @param width u/u-vector offset from x position
   * @param height v/v-vector offset from y position
   */
  public void addRegionNormalized(@Nonnull String name, double u, double v, double width, double height) {
    addRegionNormalized(name, new Rectangle(u, v, width, height));
  }
  
  /**
   * Adds a region of the image atlas to the "known regions" map, using normalized coordinates.
   *
   * @param name Region name.
   * @param region Region coordinates.
   */
  public void addRegionNormalized(@Nonnull String name, @Nonnull IRectangle region) {
    // Normalized regions must fit the unit square; u plus width and v plus height may each reach 1
    // but not exceed it.
    if (region.getX() < 0 || region.getY() < 0 || region.getEndX() > 1 || region.getEndY() > 1) {
      throw new IllegalArgumentException("Region box outside texture bounds");
    }
    if (containsRegionNamed(name)) {
      throw new IllegalArgumentException("Region name \"" + name + "\" already in use");
    }

    // The stored values are used as given, with no conversion, so u, v, width and height here are
    // all fractions of the image.
    map().add(name, new ImageRegion(region.getPosition(), region.getBounds()));
  }

  /**
   * Clears the "known regions" map.
   */
  public void clearRegions() {
    map().clear();
  }

  /**
   * Returns whether the atlas contains the textured region at the specified position.
   *
   * @param position Texture position.
   *
   * @return If the atlas contains that textured region.
   */
  public boolean containsRegionAt(@Nonnull IPosition position) {
    return regionAt(position) != null;
  }

  /**
   * Returns whether the atlas contains the textured region with the given name.
   *
   * @param name Region name.
   *
   * @return If the atlas contains that textured region.
   */
  public boolean containsRegionNamed(@Nonnull String name) {
    return map().containsKey(name);
  }
  
  /**
   * Gets the ImageRegion object at this node name.
   *
   * @param name Region name.
   *
   * @return ImageRegion object; null object if node doesn't exists.
   */
  @Nullable public ImageRegion get(@Nonnull String name) {
    // A missing name gives null rather than an exception.
    final Pair<String, ImageRegion> pair = map().getKeyEntry(name);

    if (pair != null) {
      return pair.getRight();
    }

    return null;
  }

  /**
   * Returns base image atlas texture.
   *
   * @return Base image atlas texture.
   */
  public @Nonnull Image getImage() {
    return image;
  }

  /**
   * Loads an atlas from an input stream.
   *
   * @param in Atlas input stream.
   *
   * @throws IOException If something goes wrong reading the atlas.
   */
  public void load(@Nonnull InputStream in) throws IOException {
    // The reader is closed when loading ends, which also closes the given stream.
    try (final TextReader reader = new TextReader(in)) {
      for (final String line : reader.readLines()) {
        // Lines starting with "//" and lines without "=" are skipped with no warning.
        if (line.startsWith("//")) {
          continue;
        }
        if (!line.contains("=")) {
          continue;
        }
        // Only the first two parts of the split are used, so text after a second "=" is dropped.
        // Spaces are removed from both sides, so "a b = 1, 2" names the region "ab". The limit
        // keeps an empty part after "=", so "a =" is warned about as invalid coordinates.
        final String[] split = line.split("=", -1);
        final String regionName = StringWorker.remove(split[0], ' ');
        final String coords = StringWorker.remove(split[1], ' ');

        // A {next} region copies the size of the last region added and is placed just to its
        // right; the map keeps insertion order, so "last" is the line read before it.
        if (coords.equals("{next}")) { //linear alignment: placed right after the previous region
          if (map().isEmpty()) {
            throw new IOException("{next} tag with no previous region");
          }

          final ImageRegion previousRegion = map().last().getRight();
          final int imageWidth = getImage().getWidth();
          final int imageHeight = getImage().getHeight();
          // Worked out in whole pixels, so rounding of the fractions does not build up along a row.
          int x = (int) Math.round(previousRegion.getU() * imageWidth);
          int y = (int) Math.round(previousRegion.getV() * imageHeight);
          final int w = (int) Math.round(previousRegion.getWidth() * imageWidth);
          final int h = (int) Math.round(previousRegion.getHeight() * imageHeight);

          // Example: after a region at x=32 with width 16, the next one starts at x=48; if x plus
          // width would pass the image width, it wraps to x=0 on the next row down, one height lower.
          x += w;

          if (x + w > imageWidth) {
            x = 0;
            y += h;
          }
          // If the wrap would pass the bottom, loading stops with an exception.
          if (y + h > imageHeight) {
            throw new IOException("{next} tag out of bounds");
          }

          addRegion(regionName, x, y, w, h);
        } else if (coords.contains(",")) { //explicit alignment
          final String[] coordsSplit = coords.split(",");

          if (coordsSplit.length > 1) { //let's check if both X and Y are specified
            // Width and height default to 1 pixel when they are missing or not integers; this only
            // logs a warning, whereas a bad X or Y skips the line.
            int width = 1, height = 1, x, y;

            if (ParseWorker.isInt(coordsSplit[0])) {
              x = ParseWorker.toInt(coordsSplit[0]);
            } else {
              XLogger.warnln("Invalid region coordinate X: \"" + coordsSplit[0] + "\".");
              continue;
            }

            if (ParseWorker.isInt(coordsSplit[1])) {
              y = ParseWorker.toInt(coordsSplit[1]);
            } else {
              XLogger.warnln("Invalid region coordinate Y: \"" + coordsSplit[1] + "\".");
              continue;
            }

            if (coordsSplit.length > 2) {
              if (ParseWorker.isInt(coordsSplit[2])) {
                width = ParseWorker.toInt(coordsSplit[2]);
              } else {
                XLogger.warnln("Invalid region bound width: \"" + coordsSplit[2] + "\".");
              }
            } else {
              XLogger.warnln("No region bound width specified.");
            }

            if (coordsSplit.length > 3) {
              if (ParseWorker.isInt(coordsSplit[3])) {
                height = ParseWorker.toInt(coordsSplit[3]);
              } else {
                XLogger.warnln("Invalid region bound height: \"" + coordsSplit[3] + "\".");
              }
            } else {
              XLogger.warnln("No region bound height specified.");
            }

            // An out-of-bounds or duplicate region throws IllegalArgumentException here, which
            // ends the whole load; it is not turned into an IOException.
            addRegion(regionName, x, y, width, height);
          } else {
            XLogger.warnln("Invalid region coordinates: \"" + coords + "\".");
          }
        } else {
          XLogger.warnln("Invalid region coordinates: \"" + coords + "\".");
        }
      }
    }
  }

  /**
   * Loads atlas from resource
   * @param resource loaded Resource
   * @throws IOException If something goes wrong reading the image atlas.
   */
  public void load(@Nonnull Resource resource) throws IOException {
    // The stream opened here is closed when loading ends, even if loading throws.
    try (final InputStream in = resource.newInputStream()) {
      load(in);
    }
  }
  
  /**
   * Map with the values of the atlas nodes.
   *
   * @return Map of image atlas.
   */
  public @Nonnull XMap<String, ImageRegion> map() {
    // This returns the live map, so callers can add or remove regions without the bounds or name
    // checks.
    return atlas;
  }

  /**
   * Returns the region at the specified position.
   *
   * @param position Texture position.
   *
   * @return Texture region.
   */
  @Nullable public Pair<String, ImageRegion> regionAt(@Nonnull IPosition position) {
    // Regions are tested in insertion order, and the first one that matches wins, even when
    // several overlap.
    for (final Pair<String, ImageRegion> pair: map()) {
      final ImageRegion region = pair.getRight();
      // The region is converted back to pixels, so position is expected in pixel coordinates, not
      // u/v.
      final Rectangle rect = region.createCoordinates(getImage().getWidth(), getImage().getHeight());

      if (rect.intersects(position)) {
        return pair;
      }
    }

    return null;
  }
}
