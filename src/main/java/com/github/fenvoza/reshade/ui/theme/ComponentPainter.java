/*
 * Draws one kind of component onto a 2D layer. Initialize is an optional hook whose default does
 * nothing.
 */
package com.github.fenvoza.reshade.ui.theme;

import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.component.Component;

import javax.annotation.Nonnull;

public interface ComponentPainter<E extends Component> {

    default void initialize(@Nonnull E component) {
    }

    void paint(@Nonnull E component, @Nonnull Layer2d layer);

}
