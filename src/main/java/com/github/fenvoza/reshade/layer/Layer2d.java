/*
 * Draws 2D text, shapes and textured shapes by feeding vertices to the shared Reshade batcher,
 * using per-call styling held in the layer: a colour or a gradient (setting one clears the other),
 * a font and a text alignment. Every shape and text draw finishes with reset, which clears colour,
 * font and gradient and restores LEFT alignment, so styling must be set again before each call;
 * the shadow flag and default font survive it. drawFixed lays out mixed content lists, and
 * calculateFixed measures the same layout without drawing. start switches the display to an
 * orthographic projection.
 */
package com.github.fenvoza.reshade.layer;

import com.github.fenvoza.ignitium.assets.font.Font;
import com.github.fenvoza.ignitium.assets.font.FontException;
import com.github.fenvoza.ignitium.assets.font.TrueTypeFont;
import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.color.Gradient;
import com.github.fenvoza.ignitium.geometry.position.IPosition;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.tokenizer.SimpleTokenizer;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.batcher.DrawMode;
import com.github.fenvoza.reshade.font.FontCodec;
import com.github.fenvoza.reshade.font.TextAlign;
import com.github.fenvoza.reshade.geometry.shape.basic.Circle;
import com.github.fenvoza.reshade.geometry.shape.basic.Line;
import com.github.fenvoza.reshade.geometry.shape.basic.Point;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.IRectangle;
import com.github.fenvoza.reshade.image.atlas.ImageRegion;
import com.github.fenvoza.reshade.layer.exception.LayerException;
import lombok.Setter;
import lombok.val;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.lwjgl.opengl.GL11;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public class Layer2d implements Layer {
  /**
   * Cleared whenever a gradient is set and after every draw.
   */
  private Color color;
  private Font defaultFont;
  /**
   * Per-call font; null makes getFont fall back to the default font.
   */
  private Font font;
  @Setter
  private boolean fontShadow;
  /**
   * Two-colour fill; the shapes that honour it give primary to their first vertices and secondary
   * to the rest.
   */
  private Gradient gradient;
  @Setter
  private TextAlign textAlign = TextAlign.LEFT;

  @Nonnull
  public Position calculate(double x, double y, @Nonnull Object... content) {
    return calculateFixed(x, y, -1, content);
  }

  /**
   * Walks content as drawFixed does but only advances a virtual pen, leaving colour, font and
   * gradient untouched, and returns the rightmost x reached and the bottom of the last line.
   * Example with font height 10, start (5, 0) and the string "ab\ncd", where "ab" is 12 wide and
   * "cd" 14: maxX becomes 17, the newline moves to y=10, "cd" pushes maxX to 19, giving (19, 20).
   */
  @Nonnull
  public Position calculateFixed(double x, double y, int maxWidth, @Nonnull Object... content) {
    Font currentFont = getFont();
    val orgX = x;
    var maxX = x;
    for (val obj : content) {
      if (obj instanceof Font) {
        currentFont = (Font) obj;
      }
      else if (obj instanceof Font.FontStyle) {
        currentFont = currentFont.derive((Font.FontStyle) obj);
      }
      else if (obj instanceof Color) {
        // Colours do not change size, so they are skipped.
        continue;
      }
      else {
        val value = obj.toString();
        val iterator = new SimpleTokenizer('\n').tokenize(value).iterator();
        while (iterator.hasNext()) {
          String token = iterator.next();
          // Any maxWidth other than -1, including 0, goes to wrapString; -1 keeps the token whole.
          val wrap = maxWidth != -1 ? currentFont.wrapString(token, maxWidth) : new String[]{token};
          for (var i = 0; i < wrap.length; ++i) {
            val piece = wrap[i];
            val tokenWidth = currentFont.getWidth(piece);
            if (x + tokenWidth > maxX) {
              maxX = (int) (x + tokenWidth);
            }
            // Every wrapped piece but the last ends its line; the last leaves the pen after it, so
            // the next content object continues on the same line.
            if (i < wrap.length - 1) {
              x = orgX;
              // Line advance uses the font in effect, as drawFixed does.
              y += currentFont.getHeight();
            }
            else {
              x += tokenWidth;
            }
          }
          // Newline separators start a new line; nothing is added after the final token.
          if (iterator.hasNext()) {
            x = orgX;
            y += currentFont.getHeight();
          }
        }
      }
    }
    // Adding one font height turns the top of the last line into its bottom.
    return new Position(maxX, y + currentFont.getHeight());
  }

  /**
   * Draws one string with the current font and colour through the codec registered for the font's
   * class and returns the codec's result. Alignment shifts the start x: a 40-wide string at x=100
   * starts at 80 when CENTER and at 60 when RIGHT.
   */
  public double draw(@Nonnull CharSequence text, double x, double y) throws FontException {
    FontCodec<Font> codec = Reshade.getFontManager().getCodec(getFont().getClass());
    val value = text.toString();
    if (getTextAlign() == TextAlign.CENTER) {
      x -= (getFont().getWidth(value) / 2);
    }
    else if (getTextAlign() == TextAlign.RIGHT) {
      x -= getFont().getWidth(value);
    }
    // The shadow is drawn first, one unit down and right, in black at the current colour's alpha
    // or fully opaque when no colour is set, so the main text lands on top.
    if (hasFontShadow()) {
      codec.draw(getFont(), value, x + 1, y + 1, Color.BLACK.withAlpha(hasColor() ? getColor().getA() : 1));
    }
    // The finally block resets styling even when the main draw throws.
    try {
      return codec.draw(getFont(), value, x, y, getColor());
    }
    finally {
      reset();
    }
  }

  public void draw(@Nonnull CharSequence text, @Nonnull IPosition position) throws FontException {
    draw(text, position.getX(), position.getY());
  }

  /**
   * Triangle fan of 16 rim vertices 22.5 degrees apart.
   */
  public void draw(@Nonnull Circle circle) throws LayerException {
    Reshade.getBatcher().begin(DrawMode.TRIANGLE_FAN);
    Reshade.getBatcher().setColor(hasGradient() ? getGradient().getPrimary() : getColor());
    // 16-segment fan; gradient switches to the secondary colour halfway round
    for (var i = 0; i < 16; ++i) {
      val angle = (2 * PI * i / 16);
      val cos = cos(angle) * circle.getRadius();
      val sin = sin(angle) * circle.getRadius();
      Reshade.getBatcher().addVector(circle.getCenterX() + cos, circle.getCenterY() + sin);
      // The switch comes after the vertex at index 8 (180 degrees) is added, so vertices 9 to 15
      // use the secondary colour.
      if (hasGradient() && i == 8) {
        Reshade.getBatcher().setColor(getGradient().getSecondary());
      }
    }
    Reshade.getBatcher().end();
    reset();
  }

  /**
   * Textured disc as a 180-vertex polygon, one vertex every 2 degrees; only the colour is applied
   * and any gradient is ignored.
   */
  public void draw(@Nonnull Circle circle, @Nonnull Image image) {
    Reshade.getBatcher().begin(DrawMode.POLYGON);
    Reshade.getBatcher().setColor(getColor());
    Reshade.getBatcher().setImage(image);
    for (var angle = 0d; angle < 360.0; angle += 2.0) {
      final double angleRad = Math.toRadians(angle);
      double xc = cos(angleRad);
      double yc = sin(angleRad);
      double x = circle.getCenterX() + xc * circle.getRadius();
      double y = circle.getCenterY() + yc * circle.getRadius();
      // Maps cos and sin from -1..1 into 0..1 texture space, so the whole image fits the circle;
      // at 0 degrees u=1 and v=0.5.
      final double u = xc * 0.5 + 0.5;
      final double v = yc * 0.5 + 0.5;
      Reshade.getBatcher().setTextureUV(u, v);
      Reshade.getBatcher().addVector(x, y);
    }
    Reshade.getBatcher().end();
    reset();
  }

  @Nonnull
  public Position draw(double x, double y, @Nonnull Object... content) {
    return drawFixed(x, y, -1, content);
  }

  public void draw(@Nonnull IPosition position, @Nonnull Object... content) {
    draw(position.getX(), position.getY(), content);
  }

  /**
   * Vertices go top-left, top-right, bottom-right, bottom-left; with a gradient the two at getY
   * take primary and the two at getEndY take secondary.
   */
  public void draw(@Nonnull IRectangle rectangle) {
    Reshade.getBatcher().begin(DrawMode.QUADS);
    Reshade.getBatcher().setColor(hasGradient() ? getGradient().getPrimary() : getColor());
    Reshade.getBatcher().addVector(rectangle.getX(), rectangle.getY());
    Reshade.getBatcher().addVector(rectangle.getEndX(), rectangle.getY());
    if (hasGradient()) {
      Reshade.getBatcher().setColor(getGradient().getSecondary());
    }
    Reshade.getBatcher().addVector(rectangle.getEndX(), rectangle.getEndY());
    Reshade.getBatcher().addVector(rectangle.getX(), rectangle.getEndY());
    Reshade.getBatcher().end();
    reset();
  }

  public void draw(@Nonnull IRectangle rectangle, @Nonnull Image image) {
    draw(rectangle, image, new ImageRegion());
  }

  /**
   * Maps the region's U/V rectangle onto the rectangle's corners, visited in the order X/Y,
   * X/EndY, EndX/EndY, EndX/Y. With a gradient the two vertices at getX take primary and the two
   * at getEndX take secondary, so the split runs across the width, unlike the untextured
   * rectangle.
   */
  public void draw(@Nonnull IRectangle rectangle, @Nonnull Image image, @Nonnull ImageRegion region) {
    Reshade.getBatcher().begin(DrawMode.QUADS);
    if (hasGradient()) {
      Reshade.getBatcher().setColor(getGradient().getPrimary());
    }
    else {
      Reshade.getBatcher().setColor(getColor());
    }
    Reshade.getBatcher().setImage(image);
    Reshade.getBatcher().setTextureUV(region.getU(), region.getV());
    Reshade.getBatcher().addVector(rectangle.getX(), rectangle.getY());
    Reshade.getBatcher().setTextureUV(region.getU(), region.getV() + region.getHeight());
    Reshade.getBatcher().addVector(rectangle.getX(), rectangle.getEndY());
    if (hasGradient()) {
      Reshade.getBatcher().setColor(getGradient().getSecondary());
    }
    Reshade.getBatcher().setTextureUV(region.getU() + region.getWidth(), region.getV() + region.getHeight());
    Reshade.getBatcher().addVector(rectangle.getEndX(), rectangle.getEndY());
    Reshade.getBatcher().setTextureUV(region.getU() + region.getWidth(), region.getV());
    Reshade.getBatcher().addVector(rectangle.getEndX(), rectangle.getY());
    Reshade.getBatcher().end();
    reset();
  }

  /**
   * Single segment; a gradient blends from primary at the start to secondary at the end.
   */
  public void draw(@Nonnull Line line) {
    Reshade.getBatcher().begin(DrawMode.LINES);
    Reshade.getBatcher().setColor(hasGradient() ? getGradient().getPrimary() : getColor());
    Reshade.getBatcher().addVector(line.getX(), line.getY());
    if (hasGradient()) {
      Reshade.getBatcher().setColor(getGradient().getSecondary());
    }
    Reshade.getBatcher().addVector(line.getEndX(), line.getEndY());
    Reshade.getBatcher().end();
    reset();
  }

  public void draw(@Nonnull Line line, @Nonnull Image image) {
    Reshade.getBatcher().begin(DrawMode.LINES);
    if (hasGradient()) {
      Reshade.getBatcher().setColor(getGradient().getPrimary());
    }
    else {
      Reshade.getBatcher().setColor(getColor());
    }
    Reshade.getBatcher().setImage(image);
    // One LINES segment from the start to the end, the texture running from 0,0 to 1,1.
    Reshade.getBatcher().setTextureUV(0.0, 0.0);
    Reshade.getBatcher().addVector(line.getX(), line.getY());
    if (hasGradient()) {
      Reshade.getBatcher().setColor(getGradient().getSecondary());
    }
    Reshade.getBatcher().setTextureUV(1.0, 1.0);
    Reshade.getBatcher().addVector(line.getEndX(), line.getEndY());
    Reshade.getBatcher().end();
    reset();
  }

  /**
   * Uses only the colour; a gradient set beforehand is ignored.
   */
  public void draw(@Nonnull Point point) {
    Reshade.getBatcher().begin(DrawMode.POINTS);
    Reshade.getBatcher().setColor(getColor());
    Reshade.getBatcher().addVector(point.getX(), point.getY());
    Reshade.getBatcher().end();
    reset();
  }

  public void drawBorder(@Nonnull IRectangle rectangle) {
    drawBorder(rectangle, 1);
  }

  public void drawBorder(@Nonnull IRectangle rectangle, double lineWidth) {
    drawBorder(rectangle, lineWidth, 0);
  }

  /**
   * Outlines the rectangle as four separate LINES segments (top, left, bottom, right), pushed out
   * by padding on every side: x from 10 to 50 with padding 2 draws edges at 8 and 52.
   */
  public void drawBorder(@Nonnull IRectangle rectangle, double lineWidth, double padding) {
    // Set before the batch ends so its lines use this width.
    GL11.glLineWidth((float) lineWidth);
    Reshade.getBatcher().begin(DrawMode.LINES);
    Reshade.getBatcher().setColor(getColor());
    Reshade.getBatcher().addVector(rectangle.getX() - padding, rectangle.getY() - padding);
    Reshade.getBatcher().addVector(rectangle.getEndX() + padding, rectangle.getY() - padding);
    Reshade.getBatcher().addVector(rectangle.getX() - padding, rectangle.getY() - padding);
    Reshade.getBatcher().addVector(rectangle.getX() - padding, rectangle.getEndY() + padding);
    Reshade.getBatcher().addVector(rectangle.getX() - padding, rectangle.getEndY() + padding);
    Reshade.getBatcher().addVector(rectangle.getEndX() + padding, rectangle.getEndY() + padding);
    Reshade.getBatcher().addVector(rectangle.getEndX() + padding, rectangle.getY() - padding);
    Reshade.getBatcher().addVector(rectangle.getEndX() + padding, rectangle.getEndY() + padding);
    Reshade.getBatcher().end();
    // Restores width 1 whatever it was before the call.
    GL11.glLineWidth(1F);
    reset();
  }

  @Nonnull
  public Position drawFixed(double x, double y, int maxWidth, @Nonnull Object... content) {
    var color = getColor();
    var font = getFont();
    val orgX = x;
    for (val obj : content) {
      if (obj instanceof Color) {
        color = (Color) obj;
      }
      else if (obj instanceof Font) {
        font = (Font) obj;
      }
      else if (obj instanceof Font.FontStyle) {
        font = font.derive((Font.FontStyle) obj);
      }
      else {
        val value = obj.toString();
        val iterator = new SimpleTokenizer('\n').tokenize(value).iterator();
        while (iterator.hasNext()) {
          String token = iterator.next();
          val wrap = maxWidth != -1 ? font.wrapString(token, maxWidth) : new String[]{token};
          for (var i = 0; i < wrap.length; ++i) {
            val piece = wrap[i];
            // Each piece's draw resets the layer, so colour and font are set again before every
            // piece; setColor also drops any gradient, and alignment returns to LEFT after the
            // first piece.
            setColor(color);
            setFont(font);
            draw(piece, x, y);
            if (i < wrap.length - 1) {
              x = orgX;
              y += font.getHeight();
            }
            else {
              x += font.getWidth(piece);
            }
          }
          if (iterator.hasNext()) {
            x = orgX;
            y += font.getHeight();
          }
        }
      }
    }
    return new Position(x, y);
  }

  @Override
  public void end() {
  }

  @Nullable
  public Color getColor() {
    return color;
  }

  @Nonnull
  public Font getDefaultFont() {
    // Lazily creates a Verdana TrueTypeFont and preloads it on first use.
    if (defaultFont == null) {
      setDefaultFont(new TrueTypeFont("Verdana"));
    }
    return defaultFont;
  }

  public void setDefaultFont(@Nonnull Font defaultFont) throws LayerException {
    this.defaultFont = defaultFont;
    Reshade.getFontManager().preload(defaultFont);
  }

  @Nonnull
  public Font getFont() {
    return font != null ? font : getDefaultFont();
  }

  /**
   * @param font font to change the current working font to
   */
  public void setFont(@Nullable Font font) {
    this.font = font;
    // Null is not preloaded; it only restores the default-font fallback.
    if (font != null) {
      Reshade.getFontManager().preload(font);
    }
  }

  @Nullable
  public Gradient getGradient() {
    return gradient;
  }

  @Nonnull
  public TextAlign getTextAlign() {
    return textAlign;
  }

  public boolean hasColor() {
    return getColor() != null;
  }

  public boolean hasFontShadow() {
    return fontShadow;
  }

  public boolean hasGradient() {
    return getGradient() != null;
  }

  /**
   * setColor(null) and setGradient(null) each also clear the other field, so both end null
   * whatever the order.
   */
  public void reset() {
    setColor(null);
    setFont(null);
    setGradient(null);
    setTextAlign(TextAlign.LEFT);
  }

  /**
   * @param color color to change the current 2d layer's render color to
   */
  public void setColor(@Nullable Color color) {
    // Colour and gradient are exclusive: setting a colour, even null, drops the gradient.
    this.color = color;
    gradient = null;
  }

  /**
   * @param gradient gradient to set the current running gradient to
   */
  public void setGradient(@Nullable Gradient gradient) {
    // Clearing the colour leaves the gradient as the only fill, and the shapes that honour
    // gradients check hasGradient before the colour.
    color = null;
    this.gradient = gradient;
  }

  @Override
  public void start() {
    Reshade.getDisplay().setupOrtho();
  }
}
