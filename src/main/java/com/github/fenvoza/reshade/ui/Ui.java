/*
 * Base for a screen of components. Its handler does the drawing and event routing. Subclasses fill
 * the component list and override the preDraw, posDraw and onTick hooks, which do nothing by
 * default. Size and area come from the global display, and closing goes through the global screen.
 */
package com.github.fenvoza.reshade.ui;

import com.github.fenvoza.ignitium.collection.list.XList;
import com.github.fenvoza.ignitium.collection.list.impl.XLinkedList;
import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.lang.Drawable;
import com.github.fenvoza.reshade.lang.Updatable;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.annotation.NotClosableFromInput;
import com.github.fenvoza.reshade.ui.annotation.RemovesApplicationFocus;
import com.github.fenvoza.reshade.ui.component.Component;

import javax.annotation.Nonnull;

public abstract class Ui extends Listener implements Drawable, Updatable {
    /**
     * The annotations are read once per instance, so the subclass's class-level annotations fix
     * whether Escape can close this Ui and whether it removes application focus.
     */
    private final boolean canCloseFromInput = !getClass().isAnnotationPresent(NotClosableFromInput.class);
    private final XList<Component> components = new XLinkedList<>();
    private final boolean removesApplicationFocus = getClass().isAnnotationPresent(RemovesApplicationFocus.class);
    private UiHandler handler;

    public Ui() {
        // Each Ui starts with its own UiHandler; setHandler can replace it, and draw and
        // getHandler then use the replacement.
        setHandler(new UiHandler(this));
    }

    public final boolean canCloseFromInput() {
        return canCloseFromInput;
    }

    /**
     * Closes this {@link Ui} by displaying no {@link Ui} on the screen.
     */
    public final void close() {
        // Displaying null goes through the screen's close event, so a cancelled close leaves this
        // Ui shown.
        Reshade.getScreen().displayUi(null);
    }

    @Override
    public final void draw(@Nonnull final Layer2d layer) {
        getHandler().draw(layer);
    }

    public final Rectangle getArea() {
        return Reshade.getDisplay().getDrawArea();
    }

    public XList<Component> getComponents() {
        return components;
    }

    public final UiHandler getHandler() {
        return handler;
    }

    public final int getHeight() {
        return Reshade.getDisplay().getHeight();
    }

    public final int getWidth() {
        return Reshade.getDisplay().getWidth();
    }

    @Override
    public void onTick(final int delta) {
    }

    public void posDraw(final Layer2d layer) {
    }

    public void preDraw(final Layer2d layer) {
    }

    public final boolean removesApplicationFocus() {
        return removesApplicationFocus;
    }

    public void setHandler(final UiHandler handler) {
        this.handler = handler;
    }
}
