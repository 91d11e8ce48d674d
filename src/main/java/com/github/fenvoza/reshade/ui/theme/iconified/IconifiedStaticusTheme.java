/*
 * Extends the static theme so that components can show an icon taken from a sprite. During
 * initialization, a random image from the sprite becomes the icon for any component that received
 * a painter, is not disabled and has no icon yet. Painting then draws a button's icon inside a
 * rectangle computed by a function that can be replaced. The defaults mark components as enabled
 * and align text to the right, while the default rectangle places the icon at the left.
 */
package com.github.fenvoza.reshade.ui.theme.iconified;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.reshade.font.TextAlign;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.image.sprite.Sprite;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.component.Button;
import com.github.fenvoza.reshade.ui.component.Component;
import com.github.fenvoza.reshade.ui.constants.LabeledConstants;
import com.github.fenvoza.reshade.ui.theme.exception.PainterInstantiationException;
import com.github.fenvoza.reshade.ui.theme.staticus.StaticusTheme;

import java.util.function.BiFunction;

import javax.annotation.Nonnull;

public class IconifiedStaticusTheme extends StaticusTheme {

    public static final String DISABLED = "disabled";
    public static final String ICON = "icon";

    /**
     * Maps a component and its icon image to the square the icon is drawn into.
     */
    private BiFunction<Component, Image, Rectangle> paintRectFunction;
    private final Sprite source;

    public IconifiedStaticusTheme(@Nonnull Sprite source) {
        this.source = source;

        getDefaults().set(DISABLED, false);
        getDefaults().set(LabeledConstants.TEXT_ALIGN, TextAlign.RIGHT);

        setPaintRectFunction(IconifiedStaticusTheme::defaultPaintRectFunction);
    }

    @Nonnull
    public BiFunction<Component, Image, Rectangle> getPaintRectFunction() {
        return paintRectFunction;
    }

    @Nonnull
    public Sprite getSource() {
        return source;
    }

    @Override
    public void initialize(@Nonnull Component component) throws PainterInstantiationException {
        super.initialize(component);

        // An icon already set on the component is kept, and components without a painter or marked
        // disabled get no icon.
        if (component.hasPainter() && !component.get(DISABLED, Boolean.class) && !component.has(ICON, Image.class)) {
            component.set(ICON, getSource().randomImage());
        }
    }

    @Override
    public void paint(@Nonnull Component component, @Nonnull Layer2d layer) {
        super.paint(component, layer);

        // Only buttons show an icon, and it is drawn after the painter has drawn the component.
        if (component instanceof Button) {
            Image image = component.get(ICON, Image.class);

            if (image != null) {
                layer.draw(getPaintRectFunction().apply(component, image), image);
            }
        }
    }

    public void setPaintRectFunction(@Nonnull BiFunction<Component, Image, Rectangle> paintRectFunction) {
        this.paintRectFunction = paintRectFunction;
    }

    @Nonnull
    public static Rectangle defaultPaintRectFunction(@Nonnull Component component, @Nonnull Image image) {
        // The icon side is the smallest of one eighth of the width, the height minus four, and the
        // image's shorter side. The square sits one thirty-second of the width from the left edge
        // and is centred vertically. For example, a 160 by 20 button with a 32 by 32 image gives
        // min(20, 16) = 16 and min(16, 32) = 16, so the square is 16 wide at x + 5 and centerY -
        // 8.
        double componentMinSize = Math.min(component.getWidth() / 8.0D, component.getHeight() - 4.0D);
        double iconMinSize = Math.min(image.getWidth(), image.getHeight());
        double size = Math.min(componentMinSize, iconMinSize);
        return new Rectangle(component.getX() + component.getWidth() / 32.0D, component.getCenterY() - (size / 2.0D), size, size);
    }

}
