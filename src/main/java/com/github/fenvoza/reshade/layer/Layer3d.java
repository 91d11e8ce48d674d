package com.github.fenvoza.reshade.layer;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.memory.Bufferer;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.batcher.Batcher;
import com.github.fenvoza.reshade.batcher.DrawMode;
import com.github.fenvoza.reshade.geometry.Side;
import com.github.fenvoza.reshade.geometry.shape.AABB;
import com.github.fenvoza.reshade.geometry.vector.IVector;
import com.github.fenvoza.reshade.geometry.vector.Vector;
import com.github.fenvoza.reshade.image.atlas.ImageRegion;
import com.github.fenvoza.reshade.image.sprite.Sprite;
import com.github.fenvoza.reshade.model.Group;
import com.github.fenvoza.reshade.model.Material;
import com.github.fenvoza.reshade.model.WavefrontObject;
import com.github.fenvoza.reshade.util.GlUtils;

import java.nio.FloatBuffer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.lwjgl.opengl.GL11;

/**
 * Represents a 3D layer.
 */
public class Layer3d
implements Layer {
    /**
     * The field of view is in degrees and defaults to 90. It is not range checked.
     */
    private        double      fov = 90.0;
    private FloatBuffer        materialBuffer;

    /**
     * Gets the current field of view, in degrees.
     *
     * @return Field of view.
     */
    public double getFOV() {
        return fov;
    }

    /**
     * Sets the field of view.
     *
     * @param fov Field of view, in degrees.
     */
    public void setFOV(double fov) {
        // No validation is done. The value is only read by start when setting up the perspective.
        this.fov = fov;
    }

    /**
     * The vector's components are narrowed to float, and the fourth component is fixed at 1.
     */
    protected synchronized @Nonnull FloatBuffer createMaterialBuffer(@Nonnull IVector v) {
        return createMaterialBuffer((float) v.getX(), (float) v.getY(), (float) v.getZ(), 1);
    }

    // Reuses a single four-float buffer; the returned buffer is overwritten by the next call.
    protected synchronized @Nonnull FloatBuffer createMaterialBuffer(float x, float y, float z, float w) {
        // The buffer is allocated lazily on first use and then reused for the lifetime of the
        // layer.
        if (materialBuffer == null) {
            materialBuffer = Bufferer.newFloatBuffer(4);
        }

        materialBuffer.put(x);
        materialBuffer.put(y);
        materialBuffer.put(z);
        materialBuffer.put(w);
        // Flipping leaves position 0 and limit 4, so GL reads exactly the four values just
        // written. The next call's puts start again from index 0.
        materialBuffer.flip();
        return materialBuffer;
    }

    /**
     * Adds the vertexes of all sides of an AABB to the current {@link Batcher}.
     *
     * @param aabb AABB to use for drawing.
     */
    public void addVertexes(@Nonnull AABB aabb) {
        // A texture rectangle of 0, 0, 1, 1 maps the full image onto each side.
        addVertexes(aabb, 0, 0, 1, 1);
    }

    /**
     * Adds the vertexes of all sides of an AABB to the current {@link Batcher}.
     *
     * @param aabb AABB to use for drawing.
     * @param u    U in texture to use as the upper left.
     * @param v    V in texture to use as the upper left.
     * @param w    Width of texture to use.
     * @param h    Height of texture to use.
     */
    public void addVertexes(@Nonnull AABB aabb, double u, double v, double w, double h) {
        // Every side receives the same texture rectangle, so the whole region is repeated on all
        // six faces.
        for (Side side : Side.valuesView()) {
            addVertexes(aabb, side, u, v, w, h);
        }
    }

    /**
     * Adds the vertexes of all sides of an AABB to the current {@link Batcher}.
     * <p>
     * Accepts a region to use as texture.
     *
     * @param aabb   AABB to use for drawing.
     * @param region Image part to use as the texture.
     */
    public void addVertexes(@Nonnull AABB aabb, @Nonnull ImageRegion region) {
        // The region's U, V, width and height are passed through unchanged as the texture
        // rectangle.
        addVertexes(aabb, region.getU(), region.getV(), region.getWidth(), region.getHeight());
    }

    /**
     * Adds the vertexes of one side of an AABB to the current {@link Batcher}.
     *
     * @param aabb AABB to use for drawing.
     * @param side Side of the AABB to draw.
     */
    public void addVertexes(@Nonnull AABB aabb, @Nonnull Side side) {
        addVertexes(aabb, side, 0, 0, 1, 1);
    }

    /**
     * Adds the vertexes of one side of an AABB to the current {@link Batcher}.
     *
     * @param aabb AABB to use for drawing.
     * @param side Side of the AABB to draw.
     * @param u    U in texture to use as the upper left.
     * @param v    V in texture to use as the upper left.
     * @param w    Width of texture to use.
     * @param h    Height of texture to use.
     */
    public void addVertexes(@Nonnull AABB aabb, @Nonnull Side side, double u, double v, double w, double h) {
        addVertexes(aabb.getX(),
                    aabb.getY(),
                    aabb.getZ(),
                    aabb.getEndX(),
                    aabb.getEndY(),
                    aabb.getEndZ(),
                    side,
                    u,
                    v,
                    w,
                    h);
    }

    /**
     * Adds the vertexes of one side of an AABB to the current {@link Batcher}.
     *
     * @param aabb   AABB to use for drawing.
     * @param side   Side of the AABB to draw.
     * @param region Image part to use as the texture.
     */
    public void addVertexes(@Nonnull AABB aabb, @Nonnull Side side, @Nonnull ImageRegion region) {
        addVertexes(aabb, side, region.getU(), region.getV(), region.getWidth(), region.getHeight());
    }

    /**
     * Adds the vertexes of all sides of a box to the current {@link Batcher}.
     *
     * @param x    X-offset, lower left.
     * @param y    Y-offset, lower left.
     * @param z    Z-offset, lower left.
     * @param endX End X.
     * @param endY End Y.
     * @param endZ End Z.
     */
    public void addVertexes(double x, double y, double z, double endX, double endY, double endZ) {
        // Defaults to the full texture, 0, 0, 1, 1, on all six sides.
        addVertexes(x, y, z, endX, endY, endZ, 0, 0, 1, 1);
    }

    /**
     * Adds the vertexes of all sides of a box to the current {@link Batcher}.
     *
     * @param x    X-offset, lower left.
     * @param y    Y-offset, lower left.
     * @param z    Z-offset, lower left.
     * @param endX End X.
     * @param endY End Y.
     * @param endZ End Z.
     * @param u    U in texture to use as the upper left.
     * @param v    V in texture to use as the upper left.
     * @param w    Width of texture to use.
     * @param h    Height of texture to use.
     */
    public void addVertexes(double x, double y, double z, double endX, double endY, double endZ, double u, double v, double w, double h) {
        // One pass per side gives 24 vertices for a full box, each side using the same texture
        // rectangle.
        for (Side side : Side.valuesView()) {
            addVertexes(x, y, z, endX, endY, endZ, side, u, v, w, h);
        }
    }

    /**
     * Adds the vertexes of all sides of a box to the current {@link Batcher}.
     * <p>
     * Accepts a region to use as texture.
     *
     * @param x      X-offset.
     * @param y      Y-offset.
     * @param z      Z-offset.
     * @param endX   End X.
     * @param endY   End Y.
     * @param endZ   End Z.
     * @param region Image part to use as the texture.
     */
    public void addVertexes(double x, double y, double z, double endX, double endY, double endZ, @Nonnull ImageRegion region) {
        addVertexes(x, y, z, endX, endY, endZ, region.getU(), region.getV(), region.getWidth(), region.getHeight());
    }

    /**
     * Adds the vertexes of one side of a box to the current {@link Batcher}.
     *
     * @param x    X-offset.
     * @param y    Y-offset.
     * @param z    Z-offset.
     * @param endX End X.
     * @param endY End Y.
     * @param endZ End Z.
     * @param side Side of the AABB to draw.
     */
    public void addVertexes(double x, double y, double z, double endX, double endY, double endZ, @Nonnull Side side) {
        addVertexes(x, y, z, endX, endY, endZ, side, 0, 0, 1, 1);
    }

    /**
     * Adds the vertexes of one side of a box to the current {@link Batcher}.
     *
     * @param x    X-offset.
     * @param y    Y-offset.
     * @param z    Z-offset.
     * @param endX End X.
     * @param endY End Y.
     * @param endZ End Z.
     * @param side Side of the AABB to draw.
     * @param u    U in texture to use as the upper left.
     * @param v    V in texture to use as the upper left.
     * @param w    Width of texture to use.
     * @param h    Height of texture to use.
     */
    public void addVertexes(double x, double y, double z, double endX, double endY, double endZ, @Nonnull Side side, double u, double v, double w, double h) {
        // Only vertices are added here. The caller must already have begun the batcher in QUADS
        // mode, as draw(AABB, ...) does.
        final Batcher batcher = Reshade.getBatcher();

        // Each side emits exactly four vertices, one quad. The first vertex maps to the texture
        // origin (u, v), and the others to (u + w, v), (u + w, v + h) and (u, v + h). For example,
        // u=0.25, v=0.5, w=0.25, h=0.25 gives corners (0.25,0.5), (0.5,0.5), (0.5,0.75) and
        // (0.25,0.75).
        switch (side) {
            // BACK and FRONT lie in the planes x and endX. LEFT and RIGHT lie in z and endZ. DOWN
            // and UP lie in y and endY.
            case BACK:
                batcher.addVertex(x, endY, endZ, u, v);
                batcher.addVertex(x, endY, z, u + w, v);
                batcher.addVertex(x, y, z, u + w, v + h);
                batcher.addVertex(x, y, endZ, u, v + h);
                break;
            case DOWN:
                batcher.addVertex(x, y, z, u, v);
                batcher.addVertex(endX, y, z, u + w, v);
                batcher.addVertex(endX, y, endZ, u + w, v + h);
                batcher.addVertex(x, y, endZ, u, v + h);
                break;
            case FRONT:
                batcher.addVertex(endX, endY, z, u, v);
                batcher.addVertex(endX, endY, endZ, u + w, v);
                batcher.addVertex(endX, y, endZ, u + w, v + h);
                batcher.addVertex(endX, y, z, u, v + h);
                break;
            case LEFT:
                batcher.addVertex(x, endY, z, u, v);
                batcher.addVertex(endX, endY, z, u + w, v);
                batcher.addVertex(endX, y, z, u + w, v + h);
                batcher.addVertex(x, y, z, u, v + h);
                break;
            case RIGHT:
                batcher.addVertex(x, y, endZ, u, v);
                batcher.addVertex(endX, y, endZ, u + w, v);
                batcher.addVertex(endX, endY, endZ, u + w, v + h);
                batcher.addVertex(x, endY, endZ, u, v + h);
                break;
            case UP:
                batcher.addVertex(x, endY, endZ, u, v);
                batcher.addVertex(endX, endY, endZ, u + w, v);
                batcher.addVertex(endX, endY, z, u + w, v + h);
                batcher.addVertex(x, endY, z, u, v + h);
                break;
        }
    }

    /**
     * Adds the vertexes of one side of a box to the current {@link Batcher}.
     *
     * @param region Image part to use as the texture.
     * @param side   Side of the AABB to draw.
     * @param x      X-offset.
     * @param y      Y-offset.
     * @param z      Z-offset.
     * @param endX   End X.
     * @param endY   End Y.
     * @param endZ   End Z.
     */
    public void addVertexes(double x, double y, double z, double endX, double endY, double endZ, @Nonnull Side side, @Nonnull ImageRegion region) {
        addVertexes(x, y, z, endX, endY, endZ, side, region.getU(), region.getV(), region.getWidth(), region.getHeight());
    }

    /**
     * Draws the {@link AABB} in white.
     *
     * @param aabb AABB to use for drawing.
     */
    public void draw(@Nonnull AABB aabb) {
        draw(aabb, Color.WHITE);
    }

    /**
     * Draws the {@link AABB}, using a {@link Color} to colorize it.
     *
     * @param aabb  AABB to use for drawing.
     * @param color Color to use, or {@code null} for none.
     */
    public void draw(@Nonnull AABB aabb, @Nullable Color color) {
        // The null sprite makes every side untextured while still applying the color.
        draw(aabb, (Sprite) null, color);
    }

    /**
     * Draws the {@link AABB}.
     *
     * @param aabb AABB to use for drawing.
     * @param img  Image, or {@code null} for none.
     */
    public void draw(@Nonnull AABB aabb, @Nullable Image img) {
        // Defaults the color to white, so the image shows untinted.
        draw(aabb, img, Color.WHITE);
    }

    /**
     * Draws the {@link AABB} with a {@link Color} to colorize it and a {@link Image}.
     *
     * @param aabb  AABB to use for drawing.
     * @param image Image, or {@code null} for none.
     * @param color Color to use, or {@code null} for none.
     */
    public void draw(@Nonnull AABB aabb, @Nullable Image image, @Nullable Color color) {
        Batcher batcher = Reshade.getBatcher();
        // Drawing is bracketed by begin and end, so each call emits one batch of six quads.
        batcher.begin(DrawMode.QUADS);
        batcher.setColor(color);
        // The color and image are set once here and shared by all six sides, unlike the sprite
        // variant, which can change the image per side.
        batcher.setImage(image);

        for (Side side : Side.valuesView()) {
            addVertexes(aabb, side);
        }

        batcher.end();
    }

    /**
     * Draws the {@link AABB}.
     *
     * @param aabb   AABB to use for drawing.
     * @param sprite Sprite, or {@code null} for none.
     */
    public void draw(@Nonnull AABB aabb, @Nullable Sprite sprite) {
        // Defaults the color to white, so the sprite frames show untinted.
        draw(aabb, sprite, Color.WHITE);
    }

    /**
     * Draws the {@link AABB} with a {@link Color} to colorize it and a {@link Sprite}.
     *
     * @param aabb   AABB to use for drawing.
     * @param sprite Sprite, or {@code null} for none.
     * @param color  Color to use, or {@code null} for none.
     */
    public void draw(@Nonnull AABB aabb, @Nullable Sprite sprite, @Nullable Color color) {
        Batcher batcher = Reshade.getBatcher();
        batcher.begin(DrawMode.QUADS);
        batcher.setColor(color);

        for (Side side : Side.valuesView()) {
            // With several frames each side uses the frame at its ordinal; a single frame is shared by all sides.
            int frameIndex = sprite != null
                ? (sprite.countFrames() > 1
                    ? side.ordinal()
                    : (sprite.countFrames() > 0 ? 0 : -1))
                : -1;

            // The bound check covers sprites with several frames but fewer than there are sides.
            // For example, with 3 frames, sides with ordinal 3 or more get no image.
            if (sprite != null && frameIndex != -1 && frameIndex < sprite.countFrames()) {
                batcher.setImage(sprite.getImage(frameIndex));
            }
            else if (batcher.hasImage()) {
                batcher.setImage(null);
            }

            addVertexes(aabb, side);
        }

        batcher.end();
    }

    /**
     * Draws an model group to the x,y,z location.
     *
     * @param grp Group to draw.
     * @param x   X-offset.
     * @param y   Y-offset.
     * @param z   Z-offset.
     */
    public void draw(@Nonnull Group grp, double x, double y, double z) {
        // A null color falls through to the material transparency or no color at all, and
        // texturing defaults to on.
        draw(grp, x, y, z, null);
    }

    /**
     * Draws an model group to the x,y,z location.
     *
     * @param grp Group to draw.
     * @param x   X-offset.
     * @param y   Y-offset.
     * @param z   Z-offset.
     */
    public void draw(@Nonnull Group grp, double x, double y, double z, boolean textured) {
        draw(grp, x, y, z, null, textured);
    }

    /**
     * Draws an model group to the x,y,z location.
     *
     * @param grp   Group to draw.
     * @param x     X-offset.
     * @param y     Y-offset.
     * @param z     Z-offset.
     * @param color Color to use, or {@code null} for none.
     */
    public void draw(@Nonnull Group grp, double x, double y, double z, @Nullable Color color) {
        // Texturing defaults to on, but it still turns off when the group lacks a material image.
        draw(grp, x, y, z, color, true);
    }

    /**
     * Draws an model group to the x,y,z location.
     *
     * @param grp   Group to draw.
     * @param x     X-offset.
     * @param y     Y-offset.
     * @param z     Z-offset.
     * @param color Color to use, or {@code null} for none.
     */
    public void draw(@Nonnull Group grp, double x, double y, double z, @Nullable Color color, boolean textured) {
        // A new Vector is built for each call from the given coordinates.
        draw(grp, new Vector(x, y, z), color, textured);
    }

    /**
     * Draws an model group to the x,y,z location.
     *
     * @param grp    Group to draw.
     * @param offset Vector to offset the object.
     */
    public void draw(@Nonnull Group grp, @Nonnull IVector offset) {
        draw(grp, offset, null);
    }

    /**
     * Draws an model group to the x,y,z location.
     *
     * @param grp    Group to draw.
     * @param offset Vector to offset the object.
     */
    public void draw(@Nonnull Group grp, @Nonnull IVector offset, boolean textured) {
        draw(grp, offset, null, textured);
    }

    /**
     * Draws an model group to the x,y,z location.
     *
     * @param grp    Group to draw.
     * @param offset Vector to offset the object.
     * @param color  Color to use, or {@code null} for none.
     */
    public void draw(@Nonnull Group grp, @Nonnull IVector offset, @Nullable Color color) {
        // Texturing defaults to on, subject to the group having a material with an image.
        draw(grp, offset, color, true);
    }

    /**
     * Draws an model group to the x,y,z location.
     *
     * @param grp    Group to draw.
     * @param offset Vector to offset the object.
     * @param color  Color to use, or {@code null} for none.
     */
    public void draw(@Nonnull Group grp, @Nonnull IVector offset, @Nullable Color color, boolean textured) {
        final Material material = grp.getMaterial();
        // Culling state is read before drawing so that it can be switched off for the call list
        // and turned back on only if it was on to begin with.
        final boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);

        // hasMaterial() is checked first, so hasImage() is never asked of a group without a
        // material. Without a material or an image, the group is drawn untextured even when
        // textured is true.
        if (!grp.hasMaterial() || !material.hasImage()) {
            textured = false;
        }

        GL11.glPushMatrix();
        // The offset is used as given, as for cubes. The push here is balanced by the pop at the
        // end of the method.
        GL11.glTranslated(offset.getX(), offset.getY(), offset.getZ());

        if (textured) {
            GlUtils.glBind(material.getImage());
        }
        else {
            GlUtils.glUnbindImage();
        }

        // An explicit color wins. Otherwise a group with a material is drawn white, with the
        // material's transparency as alpha. Only a group with neither gets no color bound.
        if (color != null) {
            GlUtils.glBind(color);
        }
        else if (grp.hasMaterial()) {
            GlUtils.glBind(Color.WHITE.withAlpha(grp.getMaterial().getTransparency()));
        }
        else {
            GlUtils.glUnbindColor();
        }

        // Ambient, diffuse and specular are set only when the material defines them, so absent
        // ones keep whatever GL material state was already current. Shininess is always set for a
        // group with a material.
        if (grp.hasMaterial()) {
            if (material.hasAmbient()) {
                // Each call refills and returns the same shared buffer, which glMaterialfv reads
                // during the call. The next fill then overwrites it without affecting the value
                // already passed.
                GL11.glMaterialfv(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT, createMaterialBuffer(material.getAmbient()));
            }
            if (material.hasDiffuse()) {
                GL11.glMaterialfv(GL11.GL_FRONT_AND_BACK, GL11.GL_DIFFUSE, createMaterialBuffer(material.getDiffuse()));
            }
            if (material.hasSpecular()) {
                GL11.glMaterialfv(GL11.GL_FRONT_AND_BACK, GL11.GL_SPECULAR, createMaterialBuffer(material.getSpecular()));
            }

            GL11.glMaterialf(GL11.GL_FRONT_AND_BACK, GL11.GL_SHININESS, (float) material.getShininess());
        }

        // With culling off, the group's faces are drawn from both sides whatever their winding.
        if (cull) {
            GL11.glDisable(GL11.GL_CULL_FACE);
        }

        grp.getCallList().call();

        // Culling is re-enabled only when it was enabled on entry, so a caller that had it off
        // keeps it off.
        if (cull) {
            GL11.glEnable(GL11.GL_CULL_FACE);
        }

        // Color and image are unbound after every group, so the next draw starts without this
        // group's binding.
        GlUtils.glUnbindColor();
        GlUtils.glUnbindImage();
        GL11.glPopMatrix();
    }

    /**
     * Draws an model to the x,y,z location.
     *
     * @param model Model to draw.
     * @param x     X-offset.
     * @param y     Y-offset.
     * @param z     Z-offset.
     */
    public void draw(@Nonnull WavefrontObject model, double x, double y, double z) {
        draw(model, x, y, z, null);
    }

    /**
     * Draws an model to the x,y,z location.
     *
     * @param model Model to draw.
     * @param x     X-offset.
     * @param y     Y-offset.
     * @param z     Z-offset.
     */
    public void draw(@Nonnull WavefrontObject model, double x, double y, double z, boolean textured) {
        draw(model, x, y, z, null, textured);
    }

    /**
     * Draws an model to the x,y,z location.
     *
     * @param model Model to draw.
     * @param x     X-offset.
     * @param y     Y-offset.
     * @param z     Z-offset.
     * @param color Color to use, or {@code null} for none.
     */
    public void draw(@Nonnull WavefrontObject model, double x, double y, double z, @Nullable Color color) {
        draw(model, x, y, z, color, true);
    }

    /**
     * Draws an model to the x,y,z location.
     *
     * @param model Model to draw.
     * @param x     X-offset.
     * @param y     Y-offset.
     * @param z     Z-offset.
     * @param color Color to use, or {@code null} for none.
     */
    public void draw(@Nonnull WavefrontObject model, double x, double y, double z, @Nullable Color color, boolean textured) {
        // A new Vector is built for each call from the given coordinates and passed to the
        // per-group draw.
        draw(model, new Vector(x, y, z), color, textured);
    }

    /**
     * Draws an model to the x,y,z location.
     *
     * @param model  Model to draw.
     * @param offset Vector to offset the object.
     */
    public void draw(@Nonnull WavefrontObject model, @Nonnull IVector offset) {
        draw(model, offset, null);
    }

    /**
     * Draws an model to the x,y,z location.
     *
     * @param model  Model to draw.
     * @param offset Vector to offset the object.
     */
    public void draw(@Nonnull WavefrontObject model, @Nonnull IVector offset, boolean textured) {
        draw(model, offset, null, textured);
    }

    /**
     * Draws an model to the x,y,z location.
     *
     * @param model  Model to draw.
     * @param offset Vector to offset the object.
     * @param color  Color to use, or {@code null} for none.
     */
    public void draw(@Nonnull WavefrontObject model, @Nonnull IVector offset, @Nullable Color color) {
        draw(model, offset, color, true);
    }

    /**
     * Draws an model to the x,y,z location.
     *
     * @param model  Model to draw.
     * @param offset Vector to offset the object.
     * @param color  Color to use, or {@code null} for none.
     */
    public void draw(@Nonnull WavefrontObject model, @Nonnull IVector offset, @Nullable Color color, boolean textured) {
        // Every group of the model is drawn at the same offset and with the same color and
        // texturing flag, in the model's iteration order. Each group saves and restores its own
        // matrix and cull state.
        for (Group group : model) {
            draw(group, offset, color, textured);
        }
    }

    @Override
    public void start() {
        // The perspective uses the field of view current at start, so a later setFOV takes effect
        // only at the next start.
        Reshade.getDisplay().setupPerspective(getFOV());

        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glCullFace(GL11.GL_BACK);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        // LEQUAL lets a fragment at exactly the stored depth pass, so surfaces redrawn at the same
        // depth still appear.
        GL11.glDepthFunc(GL11.GL_LEQUAL);
    }

    @Override
    public void end() {
        // Culling and depth testing are switched off unconditionally, whatever their state before
        // start.
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
    }
}
