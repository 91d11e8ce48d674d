/*
 * A theme holds default property values and a map from component classes to painter classes.
 * Initialize builds a fresh painter for a component from that map, and paint hands drawing over to
 * whatever painter the component holds. The constructor gives the defaults store converters
 * between colour and gradient, and a font default that is resolved through the display's 2D layer.
 */
package com.github.fenvoza.reshade.ui.theme;

import com.github.fenvoza.ignitium.cfg.ValueSerializer;
import com.github.fenvoza.ignitium.cfg.props.Properties;
import com.github.fenvoza.ignitium.collection.map.XMap;
import com.github.fenvoza.ignitium.collection.map.impl.XLinkedMap;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.component.Component;
import com.github.fenvoza.reshade.ui.constants.LabeledConstants;
import com.github.fenvoza.reshade.ui.theme.exception.PainterInstantiationException;

import java.util.function.Supplier;

import javax.annotation.Nonnull;

public abstract class UiTheme<E extends UiTheme<E>> {

    private final Properties defaults = new Properties();
    private final XMap<Class<? extends Component>, Class<? extends ComponentPainter>> painters = new XLinkedMap<>();

    public UiTheme() {
        getDefaults().getSerializers().addAll(new ValueSerializer[]{ColorSerializer.COLOR_TO_GRADIENT, ColorSerializer.GRADIENT_TO_COLOR});
        // The font is stored as a supplier, so the display is not queried while the theme is being
        // constructed.
        getDefaults().set(LabeledConstants.FONT, (Supplier<Object>) () -> Reshade.getDisplay().get2DLayer().getDefaultFont());
    }

    @Nonnull
    public Properties getDefaults() {
        return defaults;
    }

    @Nonnull
    public XMap<Class<? extends Component>, Class<? extends ComponentPainter>> getPainters() {
        return painters;
    }

    public void initialize(@Nonnull Component component) throws PainterInstantiationException {
        // The lookup uses the component's exact runtime class, so a subclass gets no painter
        // unless it is registered itself. When there is no entry, the component's current painter
        // is left as it is.
        Class<? extends ComponentPainter> painterClass = getPainters().get(component.getClass());

        if (painterClass != null) {
            try {
                // newInstance needs an accessible no-argument constructor, and every initialized
                // component gets its own painter instance.
                component.setPainter(painterClass.newInstance());
            } catch (IllegalAccessException | InstantiationException exception) {
                throw new PainterInstantiationException("Failed to instantiate painter " + painterClass.getName(), exception);
            }
        }
    }

    public void paint(@Nonnull Component component, @Nonnull Layer2d layer) throws PainterInstantiationException {
        try {
            ComponentPainter painter = component.getPainter();

            if (painter != null) {
                painter.paint(component, layer);
            }
        } catch (ClassCastException exception) {
            throw new PainterInstantiationException("Could not cast component painter \"" + component.getPainter() + "\" to component type and theme");
        }
    }

}
