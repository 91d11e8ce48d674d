/*
 * Holds one mesh vertex: a required position plus an optional normal and texture coordinate. Every
 * setter, including the ones the constructors call, stores the toImmutable() form of its argument.
 * null stays the only marker for an absent normal or UV.
 */
package com.github.fenvoza.reshade.geometry;

import com.github.fenvoza.ignitium.geometry.position.IPosition;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.object.Base;
import com.github.fenvoza.ignitium.object.Mutable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Mutable
public class Vertex extends Base {
    private Position normal;
    private Position position;
    private Position textureUV;

    public Vertex() {
        // Default position comes from new Position(), with no normal and no UV.
        this(new Position());
    }

    public Vertex(@Nonnull final IPosition position) {
        this(position, null);
    }

    public Vertex(@Nonnull final IPosition position, @Nullable final IPosition normal) {
        this(position, normal, null);
    }

    public Vertex(
            @Nonnull final IPosition position,
            @Nullable final IPosition normal,
            @Nullable final IPosition textureUV
    ) {
        // Goes through the setters, so constructor arguments get the same toImmutable() conversion
        // as later updates.
        this.setNormal(normal);
        this.setPosition(position);
        this.setTextureUV(textureUV);
    }

    @Nullable
    public Position getNormal() {
        return this.normal;
    }

    @Nonnull
    public Position getPosition() {
        return this.position;
    }

    @Nullable
    public Position getTextureUV() {
        return this.textureUV;
    }

    public boolean hasNormal() {
        // null is the only absence marker; hasTextureUV works the same way.
        return this.getNormal() != null;
    }

    public boolean hasTextureUV() {
        return this.getTextureUV() != null;
    }

    public void setNormal(@Nullable final IPosition normal) {
        this.normal = normal != null ? normal.toImmutable() : null;
    }

    public void setPosition(@Nonnull final IPosition position) {
        // There is no null check, so a null position fails at toImmutable() with a
        // NullPointerException.
        this.position = position.toImmutable();
    }

    public void setTextureUV(@Nullable final IPosition textureUV) {
        this.textureUV = textureUV != null ? textureUV.toImmutable() : null;
    }

    @Nonnull
    @Override
    protected Object[] stringValues() {
        // A missing normal or UV shows up as a null entry.
        return new Object[] {
                this.getPosition(),
                this.getNormal(),
                this.getTextureUV()
        };
    }
}
