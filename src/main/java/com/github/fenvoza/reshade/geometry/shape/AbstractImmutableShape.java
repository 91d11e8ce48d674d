/*
 * Base for 2D shapes whose coordinates stay fixed. It builds the center and end positions from the
 * subclass's values on first request and returns the same objects afterward. A subclass whose
 * coordinates changed after that would still get the positions cached earlier.
 */
package com.github.fenvoza.reshade.geometry.shape;

import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.object.Base;

import javax.annotation.Nonnull;

public abstract class AbstractImmutableShape extends Base implements Shape {
    private Position center;
    private Position end;

    @Nonnull
    @Override
    public Position getCenterPosition() {
        // Computed once; later calls skip the subclass getters and return the cached object.
        if (this.center == null) {
            this.center = new Position(this.getCenterX(), this.getCenterY());
        }

        return this.center;
    }

    @Nonnull
    @Override
    public Position getEndPosition() {
        if (this.end == null) {
            this.end = new Position(this.getEndX(), this.getEndY());
        }

        return this.end;
    }

    @Nonnull
    @Override
    protected Object[] stringValues() {
        // The concrete class comes first, followed by the start and end coordinates.
        return new Object[] {
                this.getClass(),
                this.getX(),
                this.getY(),
                this.getEndX(),
                this.getEndY()
        };
    }
}
