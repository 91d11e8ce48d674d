/*
 * Draws one Ui and routes input, display and lifecycle events to it. Each event handler first
 * passes the event to the Ui's own listener methods through call, then to its components. The tick
 * handler advances the Ui, its components and their running effects. Drawing runs the Ui's preDraw
 * hook, then the theme paint, the component's own drawing and its running effects for each visible
 * component, then posDraw. A setup event rebuilds the component list from scratch and reapplies
 * the current theme.
 */
package com.github.fenvoza.reshade.ui;

import com.github.fenvoza.ignitium.collection.list.XList;
import com.github.fenvoza.ignitium.collection.list.XListIterator;
import com.github.fenvoza.ignitium.collection.list.impl.XLinkedList;
import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.ignitium.input.Key;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.event.display.DisplayUpdateEvent;
import com.github.fenvoza.reshade.event.input.CharInputEvent;
import com.github.fenvoza.reshade.event.input.KeyInputEvent;
import com.github.fenvoza.reshade.event.input.MouseMoveEvent;
import com.github.fenvoza.reshade.event.input.MousePressEvent;
import com.github.fenvoza.reshade.event.input.MouseReleaseEvent;
import com.github.fenvoza.reshade.event.input.MouseScrollEvent;
import com.github.fenvoza.reshade.lang.Drawable;
import com.github.fenvoza.reshade.lang.Updatable;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.component.Component;
import com.github.fenvoza.reshade.ui.effect.Effect;
import com.github.fenvoza.reshade.ui.event.ComponentBoundEvent;
import com.github.fenvoza.reshade.ui.event.UiCloseEvent;
import com.github.fenvoza.reshade.ui.event.UiSetupEvent;
import com.github.fenvoza.reshade.ui.theme.UiTheme;

import javax.annotation.Nonnull;

public class UiHandler extends Listener implements Drawable, Updatable {
    private final Ui ui;
    /**
     * Components the mouse was over at the last move event, used to detect enter and leave
     * crossings.
     */
    private final XList<Component> hovered;

    public UiHandler(final Ui ui) {
        this.ui = ui;
        hovered = new XLinkedList<>();
    }

    @Override
    public void draw(@Nonnull final Layer2d layer) {
        getUi().preDraw(layer);
        drawComponents(layer);
        getUi().posDraw(layer);
    }

    /**
     * Draws a given {@link Component} to a {@link Layer2d}.
     *
     * @param component The {@link Component} to draw.
     * @param layer     The {@link Layer2d} to draw to.
     */
    public void drawComponent(final Component component, final Layer2d layer) {
        // Theme paint, then the component's own drawing, then its running effects, in that order.
        Reshade.getScreen().currentTheme().paint(component, layer);
        component.draw(layer);
        for (final Effect effect : component.getEffects()) {
            if (effect.isRunning()) {
                effect.draw(layer);
            }
        }
    }

    /**
     * Draws all visible {@link Component}s to a given {@link Layer2d}.
     *
     * @param layer The {@link Layer2d} to draw to.
     */
    public void drawComponents(final Layer2d layer) {
        getUi().getComponents().where(Component::isVisible, component -> drawComponent(component, layer));
    }

    public Ui getUi() {
        return ui;
    }

    /**
     * Calls the {@link UiTheme#initialize(Component)} method on every {@link Component} from this scope.
     */
    public void initializeComponents() {
        // Read from the screen at call time, so after applyTheme the new theme is the one applied.
        final UiTheme<?> theme = Reshade.getScreen().currentTheme();
        getUi().getComponents().forEach(theme::initialize);
    }

    public void onEvent(final CharInputEvent event) {
        getUi().call(event);
        getUi().getComponents().forEach((component) -> component.process(event));
    }

    public void onEvent(final DisplayUpdateEvent event) {
        // Rebuilds the components as on first display, but passes this Ui itself as the event's
        // argument, where Screen passes the previous Ui.
        onEvent(new UiSetupEvent(getUi()));
    }

    public void onEvent(final KeyInputEvent event) {
        final Key key = event.getKey();
        // Escape on a closable Ui goes back to the previous Ui, or closes when there is none, and
        // the key is not passed on; other keys reach the Ui and every component.
        if (key == Key.KEY_ESCAPE && getUi().canCloseFromInput()) {
            Reshade.getScreen().displayUi(Reshade.getScreen().previousUi());
        } else {
            getUi().call(event);
            getUi().getComponents().forEach((component) -> component.process(event));
        }
    }

    public void onEvent(final MouseMoveEvent event) {
        getUi().call(event);
        // Stops visiting components once a listener cancels the event.
        for (final XListIterator<Component> iterator = getUi().getComponents().iterator(); iterator.hasNext()
                && !event.isCancelled(); ) {
            final Component component = iterator.next();

            boolean movedIn = false;
            boolean movedOut = false;
            if (component.isMouseOver()) {
                // hovered holds the components under the mouse, so enter and leave each fire
                // once per crossing.
                if (!hovered.contains(component)) {
                    hovered.add(component);
                    movedIn = true;
                }
            } else if (hovered.contains(component)) {
                hovered.remove(component);
                movedOut = true;
            }
            // The component sees the move after hovered is updated but before its own enter or
            // leave event.
            component.process(event);

            if (movedIn || movedOut) {
                final ComponentBoundEvent boundEvent = new ComponentBoundEvent(component, movedIn, movedOut);
                getUi().call(boundEvent);
                component.process(boundEvent);
            }
        }
    }

    /**
     * Passes the event only to enabled, visible {@link Component}s the mouse hovers over.
     */
    public void onEvent(final MousePressEvent event) {
        getUi().call(event);
        getUi().getComponents().where((component) -> component.isEnabled() && component.isMouseOver() && component
                .isVisible(), (component) -> component.process(event));
    }

    public void onEvent(final MouseReleaseEvent event) {
        getUi().call(event);
        // Sent to every component, not only hovered ones, so a component pressed earlier still
        // receives the release after the mouse has left it.
        getUi().getComponents().forEach((component) -> component.process(event));
    }

    public void onEvent(final MouseScrollEvent event) {
        getUi().call(event);
        getUi().getComponents().forEach((component) -> component.process(event));
    }

    public void onEvent(final UiCloseEvent event) {
        // Close events reach only the Ui, not its components.
        getUi().call(event);
    }

    public void onEvent(final UiSetupEvent event) {
        // Clearing first means the Ui's setup listener must add all components again on each
        // setup; the theme then initialises them before they receive the event.
        getUi().getComponents().clear();
        getUi().call(event);
        initializeComponents();
        getUi().getComponents().forEach((component) -> component.process(event));
    }

    @Override
    public void onTick(final int delta) {
        // The Ui ticks before its components.
        getUi().onTick(delta);
        getUi().getComponents().forEach((component) -> {
            component.onTick(delta);
            // Finished effects are removed here; drawing only skips them.
            for (final XListIterator<Effect> iterator = component.getEffects().iterator(); iterator.hasNext(); ) {
                final Effect effect = iterator.next();
                if (effect.isRunning()) {
                    effect.onTick(delta);
                } else {
                    iterator.remove();
                }
            }
        });
    }
}
