package com.github.fenvoza.reshade.ui.effect;

import com.github.fenvoza.reshade.lang.Drawable;
import com.github.fenvoza.reshade.lang.Updatable;
import com.github.fenvoza.reshade.ui.component.Component;

import javax.annotation.Nullable;

/**
 * An effect drawn over a component and ticked while it runs. Adding it to a component's
 * {@link EffectList} binds and starts it; a stopped effect is removed on the next tick.
 */
public abstract class Effect implements Drawable, Updatable {

    private Component parent;
    private boolean running;

    @Nullable
    public Component getParent() {
        return parent;
    }

    public boolean isRunning() {
        return running;
    }

    public void setParent(@Nullable Component parent) {
        this.parent = parent;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

}
