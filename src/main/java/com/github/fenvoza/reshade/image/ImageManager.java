package com.github.fenvoza.reshade.image;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.memory.Bufferer;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nonnull;

import org.lwjgl.opengl.GL11;

/**
 * Uploads images as OpenGL textures. Each image keeps its texture, which is uploaded again
 * after the image changed (its change count moved).
 */
public class ImageManager {
  /**
   * Texture id and the image's change count at upload, for each image.
   */
  private final Map<Image, int[]> textures = new WeakHashMap<>();

  /**
   * Returns the image's pixels as RGBA bytes, rows top first, in a direct buffer ready to read.
   *
   * @param image image to read.
   * @return pixel buffer of {@code width * height * 4} bytes.
   */
  @Nonnull
  public ByteBuffer createBuffer(@Nonnull Image image) {
    int width = image.getWidth();
    int height = image.getHeight();
    ByteBuffer buffer = Bufferer.newByteBuffer(width * height * 4);

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int argb = image.getPixel(x, y);

        buffer.put((byte) (argb >> 16));
        buffer.put((byte) (argb >> 8));
        buffer.put((byte) argb);
        buffer.put((byte) (argb >>> 24));
      }
    }

    buffer.flip();
    return buffer;
  }

  /**
   * Uploads the image as a texture, unless it is uploaded and unchanged since, and returns the
   * texture id. The texture is left bound. Needs a current OpenGL context.
   *
   * @param image image to load.
   * @return OpenGL texture id.
   */
  public int load(@Nonnull Image image) {
    int[] texture = textures.get(image);

    if ((texture != null) && (texture[1] == image.getChangeCount())) {
      return texture[0];
    }

    int id = (texture != null) ? texture[0] : GL11.glGenTextures();

    GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
    // The default minifying filter samples mipmaps, which are never made, and would leave the
    // texture blank.
    GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
    GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
    GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, image.getWidth(), image.getHeight(), 0, GL11.GL_RGBA,
        GL11.GL_UNSIGNED_BYTE, createBuffer(image));
    textures.put(image, new int[] {id, image.getChangeCount()});

    return id;
  }
}
