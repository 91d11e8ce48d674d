/*
 * Records which component property was written and its new value, where null marks a removal;
 * getValue hands the value back as whatever type the caller asks for.
 */
package com.github.fenvoza.reshade.ui.event;

import com.github.fenvoza.reshade.event.NexusEvent;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A component property was written; a null value means it was removed.
 */
public class PropertyChangedEvent extends NexusEvent {

    private final String property;
    private final Object value;

    public PropertyChangedEvent(@Nonnull String property, @Nullable Object value) {
        this.property = property;
        this.value = value;
    }

    @Nonnull
    public String getProperty() {
        return property;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getValue() {
        // The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
        // uses the result.
        return (T) value;
    }

    public boolean isRemoval() {
        return value == null;
    }

}
