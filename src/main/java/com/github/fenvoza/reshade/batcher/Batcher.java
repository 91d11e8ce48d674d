package com.github.fenvoza.reshade.batcher;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.geometry.position.IPosition;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.reshade.batcher.exception.BatcherException;
import com.github.fenvoza.reshade.geometry.Vertex;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.IRectangle;
import com.github.fenvoza.reshade.geometry.vector.IVector;
import com.github.fenvoza.reshade.geometry.vector.MutableVector;
import com.github.fenvoza.reshade.geometry.vector.Vector;
import com.github.fenvoza.reshade.image.atlas.ImageRegion;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents a dynamic mesh batcher.
 *
 * <p>
 * Batchers are used to convey stored geometric components to a coming rendering process. You need to
 * {@link #begin(DrawMode)} to start filling the batcher, insert something with {@link #addVector(IPosition)}, {@link
 * #translate(IPosition)} and eventually {@link #setColor(Color)}/{@link #setImage(Image)} if required, then {@link
 * #flush()} to end current draw sequence and eventually {@link #end()} to end process-completely.
 * </p>
 *
 * @see com.github.fenvoza.reshade.batcher.immediate.ImmediateBatcher
 * @see com.github.fenvoza.reshade.batcher.immediate.ImmediateArrayBatcher
 */
public abstract class Batcher {
    private Color color;
    private boolean drawing = false;
    private DrawMode drawMode;
    private Image image;
    private double textureU, textureV;
    private MutableVector translation = new MutableVector();

    /**
     * Adds a vector with given position.
     *
     * @param x
     *     Position X.
     * @param y
     *     Position Y.
     * @throws BatcherException
     *     If batcher is not drawing
     */
    public void addVector(double x, double y) throws BatcherException {
        addVector(x, y, 0.0);
    }

    /**
     * Adds a vector with given position.
     *
     * @param x
     *     Position X.
     * @param y
     *     Position Y.
     * @param z
     *     Position Z.
     * @throws BatcherException
     *     If batcher is not drawing
     */
    public void addVector(double x, double y, double z) throws BatcherException {
        if (!isDrawing()) {
            throw new BatcherException("Cannot increase vector: batcher is not drawing");
        }
        doAddVector(getTranslation().getX() + x, getTranslation().getY() + y, getTranslation().getZ() + z);
    }

    /**
     * Adds a vector with given position.
     *
     * @param position
     *     Position to use.
     * @throws BatcherException
     *     If batcher is not drawing
     * @throws NullPointerException
     *     If {@code position} is {@code null}
     */
    public void addVector(@Nonnull IPosition position) throws BatcherException {
        addVector(position.getX(), position.getY(), position instanceof IVector ? ((IVector) position).getZ() : 0.0);
    }

    /**
     * Adds a vertex with given position and texture coordinates. This method internally uses {@link
     * #addVertex(double, double, Position)}.
     *
     * @param x
     *     Position X.
     * @param y
     *     Position Y.
     * @throws BatcherException
     *     If batcher is not drawing
     */
    public void addVertex(double x, double y, double textureU, double textureV) throws BatcherException {
        addVertex(x, y, new Position(textureU, textureV));
    }

    /**
     * Adds a vertex with given position and texture coordinates. This method internally uses {@link
     * #addVertex(double, double, double, Position)}.
     *
     * @param x
     *     Position X.
     * @param y
     *     Position Y.
     * @param z
     *     Position Z.
     * @throws BatcherException
     *     If batcher is not drawing
     */
    public void addVertex(double x, double y, double z, double textureU, double textureV) throws BatcherException {
        addVertex(x, y, z, new Position(textureU, textureV));
    }

    /**
     * Adds a vertex with given position and texture coordinates. This method internally uses {@link
     * #addVertex(IPosition, Position)}.
     *
     * @param x
     *     Position X.
     * @param y
     *     Position Y.
     * @param z
     *     Position Z.
     * @throws BatcherException
     *     If batcher is not drawing
     * @throws NullPointerException
     *     If {@code textureUV} is {@code null}
     */
    public void addVertex(double x, double y, double z, @Nonnull Position textureUV) throws BatcherException {
        addVertex(new Vector(x, y, z), textureUV);
    }

    /**
     * Adds a vertex with given position and texture coordinates. This method internally uses {@link
     * #addVertex(IPosition, Position)}.
     *
     * @param x
     *     Position X.
     * @param y
     *     Position Y.
     * @throws BatcherException
     *     If batcher is not drawing
     * @throws NullPointerException
     *     If {@code textureUV} is {@code null}
     */
    public void addVertex(double x, double y, @Nonnull Position textureUV) throws BatcherException {
        addVertex(new Position(x, y), textureUV);
    }

    /**
     * Adds a vertex with given position and texture coordinates. This method internally uses {@link
     * #addVertex(Vertex)}.
     *
     * @param position
     *     Position to use.
     * @throws BatcherException
     *     If batcher is not drawing
     * @throws NullPointerException
     *     If {@code textureUV} is {@code null}
     */
    public void addVertex(@Nonnull IPosition position, @Nonnull Position textureUV) throws BatcherException {
        addVertex(new Vertex(position, null, textureUV));
    }

    /**
     * Adds a vertex with contained position and texture coordinates (if set). This method internally uses {@link
     * #setTextureUV(IPosition)} (if texture coordinates have been set) and {@link #addVector(IPosition)}.
     *
     * @param vertex
     *     Vertex to use.
     * @throws BatcherException
     *     If batcher is not drawing
     * @throws NullPointerException
     *     If {@code vertex} is {@code null}
     */
    public void addVertex(@Nonnull Vertex vertex) throws BatcherException {
        if (vertex.hasTextureUV()) {
            setTextureUV(vertex.getTextureUV());
        }
        addVector(vertex.getPosition());
    }

    /**
     * Adds 4 vertexes from given rectangle. This method internally uses {@link #addVector(double, double)}.
     *
     * @param rectangle
     *     Rectangle to draw.
     * @throws NullPointerException
     *     If {@code rectangle} is {@code null}
     */
    public void addVertices(@Nonnull IRectangle rectangle) {
        addVector(rectangle.getX(), rectangle.getY());
        addVector(rectangle.getEndX(), rectangle.getY());
        addVector(rectangle.getEndX(), rectangle.getEndY());
        addVector(rectangle.getX(), rectangle.getEndY());
    }

    /**
     * Adds 4 vertexes from given rectangle and image region. This method internally uses {@link
     * #setTextureUV(double, double)} and {@link #addVector(double, double)}.
     * <p>
     * Note that this method will not check for current bound image or if batcher actually uses an image.
     * </p>
     *
     * @param rectangle
     *     Rectangle to draw.
     * @param region
     *     Region to use.
     * @throws NullPointerException
     *     If {@code rectangle} is {@code null}
     */
    public void addVertices(@Nonnull IRectangle rectangle, @Nonnull ImageRegion region) {
        setTextureUV(region.getU(), region.getV());
        addVector(rectangle.getX(), rectangle.getY());

        setTextureUV(region.getU(), region.getV() + region.getHeight());
        addVector(rectangle.getX(), rectangle.getEndY());

        setTextureUV(region.getU() + region.getWidth(), region.getV() + region.getHeight());
        addVector(rectangle.getEndX(), rectangle.getEndY());

        setTextureUV(region.getU() + region.getWidth(), region.getV());
        addVector(rectangle.getEndX(), rectangle.getY());
    }

    /**
     * Begins drawing process using given {@link DrawMode}.
     *
     * @param mode
     *     Draw mode to use.
     * @throws BatcherException
     *     If batcher is already drawing
     * @throws NullPointerException
     *     If {@code mode} is {@code null}
     * @see #end()
     * @see #flush()
     * @see #isDrawing()
     */
    public void begin(@Nonnull DrawMode mode) throws BatcherException {
        if (isDrawing()) {
            throw new BatcherException("Cannot begin batcher drawing: already drawing");
        }
        this.drawing = true;
        this.drawMode = mode;
        resetParameters();
        doBegin();
    }

    /**
     * Ends drawing process.
     *
     * @throws BatcherException
     *     If batcher is not drawing
     * @see #begin(DrawMode)
     * @see #flush()
     */
    public void end() throws BatcherException {
        if (!isDrawing()) {
            throw new BatcherException("Cannot end batcher drawing: not drawing");
        }
        flush();
        this.drawing = false;
    }

    /**
     * Flushes drawing process. This method should be called after at least one {@link #addVector(IPosition)} call.
     *
     * @throws BatcherException
     *     If batcher is not drawing
     * @see #begin(DrawMode)
     * @see #end()
     */
    public void flush() throws BatcherException {
        if (!isDrawing()) {
            throw new BatcherException("Cannot flush batcher: not drawing");
        }
        doFlush();
    }

    /**
     * Returns currently set color.
     *
     * @return Currently set color or {@code null} if none.
     * @see #hasColor()
     * @see #setColor(Color)
     */
    @Nullable
    public Color getColor() {
        return this.color;
    }

    /**
     * Returns currently set {@link DrawMode}.
     *
     * @return Currently set {@link DrawMode} or {@code null} if none.
     * @see #hasDrawMode()
     * @see #begin(DrawMode)
     */
    @Nullable
    public DrawMode getDrawMode() {
        return this.drawMode;
    }

    /**
     * Returns currently set image.
     *
     * @return Currently set image or {@code null} if none.
     * @see #hasImage()
     * @see #setImage(Image)
     */
    @Nullable
    public Image getImage() {
        return this.image;
    }

    /**
     * Returns currently set texture U coordinate.
     *
     * @return Currently set texture U coordinate.
     * @see #setTextureUV(IPosition)
     */
    public double getTextureU() {
        return this.textureU;
    }

    /**
     * Returns currently set texture V coordinate.
     *
     * @return Currently set texture V coordinate.
     * @see #setTextureUV(IPosition)
     */
    public double getTextureV() {
        return this.textureV;
    }

    /**
     * Returns currently set translation vector.
     * <p>
     * The returned vector instance is mutable and modifications to it will apply immediately.
     * </p>
     *
     * @return Currently set translation vector.
     * @see #translate(IPosition)
     * @see #untranslate()
     */
    @Nonnull
    public MutableVector getTranslation() {
        return this.translation;
    }

    /**
     * Returns whether this batcher has currently set {@link DrawMode}.
     *
     * @return {@code true} if currently set, otherwise {@code false}.
     * @see #getDrawMode()
     */
    public boolean hasDrawMode() {
        return getDrawMode() != null;
    }

    /**
     * Returns whether this batcher has currently set {@link Color}.
     *
     * @return {@code true} if currently set, otherwise {@code false}.
     * @see #setColor(Color)
     * @see #getColor()
     */
    public boolean hasColor() {
        return getColor() != null;
    }

    /**
     * Returns whether this batcher has currently set {@link Image}.
     * <p>
     * Note that this will return {@code true} only if the texture coordinates of <b>this</b> batcher instance are set
     * to values other than {@code -1}.
     * </p>
     *
     * @return {@code true} if currently set and if texture coordinates are set, otherwise {@code false}.
     * @see #setImage(Image)
     * @see #getImage()
     * @see #setTextureUV(IPosition)
     */
    public boolean hasImage() {
        return getImage() != null && getTextureU() != -1.0 && getTextureV() != -1.0;
    }

    /**
     * Returns whether this batcher has currently begun drawing process.
     *
     * @return {@code true} if batcher has begun drawing process, otherwise {@code false}.
     * @see #begin(DrawMode)
     * @see #flush()
     */
    public boolean isDrawing() {
        return this.drawing;
    }

    /**
     * Resets state parameters by calling {@link #setColor(Color)}, {@link #setImage(Image)} and
     * {@link #setTextureUV(IPosition)} with {@code null} values.
     */
    public void resetParameters() {
        setColor(null);
        setImage(null);
        setTextureUV(null);
    }

    /**
     * Restarts current process. This method calls {@link #end()} if currently begun, then calls {@link
     * #begin(DrawMode)} with {@link #getDrawMode()}'s result.
     *
     * @throws BatcherException
     *     If restart fails ({@link DrawMode} has not been set)
     * @see #end()
     * @see #begin(DrawMode)
     */
    public void restart() throws BatcherException {
        if (isDrawing()) {
            end();
        }

        if (!hasDrawMode()) {
            throw new BatcherException("Cannot restart batcher: no draw mode set");
        }
        begin(getDrawMode());
    }

    /**
     * Sets the color to use. If {@code color} differs from the currently set color, this method will call {@link
     * #doSetColor(Color)}, otherwise nothing happens.
     *
     * @param color
     *     Color to use, may be {@code null}.
     * @see #getColor()
     * @see #doSetColor(Color)
     */
    public void setColor(@Nullable Color color) {
        if (color != getColor()) {
            doSetColor(color);
            this.color = color;
        }
    }

    /**
     * Sets the image to use. If {@code image} differs from the currently set image, this method will call {@link
     * #doSetImage(Image)}, otherwise nothing happens.
     *
     * @param image
     *     Image to use, may be {@code null}.
     * @see #getImage()
     * @see #doSetImage(Image)
     */
    public void setImage(@Nullable Image image) {
        if (image != getImage()) {
            doSetImage(image);
            this.image = image;
        }
    }

    /**
     * Sets the texture U and V coordinates to use.
     *
     * @param u
     *     Texture U coordinate.
     * @param v
     *     Texture V coordinate.
     * @see #setTextureUV(IPosition)
     * @see #getTextureU()
     * @see #getTextureV()
     * @see #doSetTextureUV(double, double)
     */
    public void setTextureUV(double u, double v) {
        doSetTextureUV(u, v);
        this.textureU = u;
        this.textureV = v;
    }

    /**
     * Sets the texture UV coordinate to use. If {@code textureUV} is {@code null}, this method internally calls {@link
     * #setTextureUV(double, double)} with {@code -1} values.
     *
     * @param textureUV
     *     Texture UV coordinate to use, may be {@code null}.
     * @see #setTextureUV(double, double)
     * @see #getTextureU()
     * @see #getTextureV()
     * @see #doSetTextureUV(double, double)
     */
    public void setTextureUV(@Nullable IPosition textureUV) {
        if (textureUV != null) {
            setTextureUV(textureUV.getX(), textureUV.getY());
        }
        else {
            setTextureUV(-1.0, -1.0);
        }
    }

    /**
     * Sets the translation to given amount.
     *
     * @param x
     *     Translation X amount.
     * @param y
     *     Translation Y amount.
     * @see #translate(IPosition)
     * @see #untranslate()
     * @see #getTranslation()
     */
    public void translate(double x, double y) {
        translate(new Vector(x, y, 0.0));
    }

    /**
     * Sets the translation to given amount.
     *
     * @param x
     *     Translation X amount.
     * @param y
     *     Translation Y amount.
     * @param z
     *     Translation Z amount.
     * @see #translate(IPosition)
     * @see #untranslate()
     * @see #getTranslation()
     */
    public void translate(double x, double y, double z) {
        translate(new Vector(x, y, z));
    }

    /**
     * Sets the translation to given amount.
     *
     * @param position
     *     Translation position to use.
     * @throws NullPointerException
     *     If {@code position} is {@code null}
     * @see #getTranslation()
     * @see #untranslate()
     */
    public void translate(@Nonnull IPosition position) {
        this.translation = new MutableVector(position);
    }

    /**
     * Untranslates current vector by calling {@link #translate(double, double, double)} with {@code 0} values.
     *
     * @see #translate(IPosition)
     * @see #getTranslation()
     */
    public void untranslate() {
        translate(0.0, 0.0, 0.0);
    }

    /**
     * Called when a vector has been added.
     *
     * @param x
     *     Position X.
     * @param y
     *     Position Y.
     * @param z
     *     Position Z.
     */
    protected abstract void doAddVector(double x, double y, double z);

    /**
     * Called when a call to {@link #begin(DrawMode)} has been made.
     *
     * @see #begin(DrawMode)
     */
    protected abstract void doBegin();

    /**
     * Called when a call to {@link #flush()} has been made.
     *
     * @see #flush()
     */
    protected abstract void doFlush();

    /**
     * Called when a color has been set via {@link #setColor(Color)}.
     *
     * @param color
     *     Set color. May be {@code null} if none.
     */
    protected abstract void doSetColor(@Nullable Color color);

    /**
     * Called when an image has been set via {@link #setImage(Image)}.
     *
     * @param image
     *     Set image. May be {@code null} if none.
     */
    protected abstract void doSetImage(@Nullable Image image);

    /**
     * Called when a UV position has been set via {@link #setTextureUV(double, double)}.
     *
     * @param u
     *     Set texture U coordinate.
     * @param v
     *     Set texture V coordinate.
     */
    protected abstract void doSetTextureUV(double u, double v);
}
