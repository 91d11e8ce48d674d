/*
 * One-way converters between single colours and gradients for a properties store. Each converter
 * reports its target type and can only deserialize. A colour is wrapped into a gradient, and a
 * gradient is reduced to its primary colour. Any other input returns null.
 */
package com.github.fenvoza.reshade.ui.theme;

import com.github.fenvoza.ignitium.cfg.ValueSerializer;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.color.Gradient;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

abstract class ColorSerializer<E> implements ValueSerializer<E> {

    public static final ValueSerializer<Gradient> COLOR_TO_GRADIENT = new ColorSerializer<Gradient>(Gradient.class) {
        @Override
        @Nullable
        public Gradient deserialize(@Nonnull Class<Gradient> requestedType, @Nonnull Object value) {
            return value instanceof Color ? new Gradient((Color) value) : null;
        }
    };

    public static final ValueSerializer<Color> GRADIENT_TO_COLOR = new ColorSerializer<Color>(Color.class) {
        @Override
        @Nullable
        public Color deserialize(@Nonnull Class<Color> requestedType, @Nonnull Object value) {
            return value instanceof Gradient ? ((Gradient) value).getPrimary() : null;
        }
    };

    private final Class<E> type;

    public ColorSerializer(@Nonnull Class<E> type) {
        this.type = type;
    }

    @Nonnull
    @Override
    public final Class<E> getAcceptableType() {
        return type;
    }

    @Nonnull
    @Override
    public final Object serialize(@Nonnull E value) {
        // Writing values is not supported, so calling serialize on either converter always throws.
        throw new UnsupportedOperationException();
    }

}
