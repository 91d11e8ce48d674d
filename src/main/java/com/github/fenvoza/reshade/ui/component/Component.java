/*
 * Base UI element: a mutable rectangle that owns a property map, a listener list, an effect list
 * and an optional painter, plus enabled and visible flags. Every change in the property map is
 * turned into a PropertyChangedEvent and sent through process to the same listener list, so
 * subclasses react to property writes by listening for that event. Property reads fall back to the
 * current theme's defaults, and the mouse-over and pressing checks consult the global mouse.
 */
package com.github.fenvoza.reshade.ui.component;

import com.github.fenvoza.ignitium.cfg.props.Properties;
import com.github.fenvoza.ignitium.event.Event;
import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.ignitium.event.collection.ListenerList;
import com.github.fenvoza.ignitium.input.MouseButton;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.MutableRectangle;
import com.github.fenvoza.reshade.lang.Drawable;
import com.github.fenvoza.reshade.lang.Updatable;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.ui.effect.EffectList;
import com.github.fenvoza.reshade.ui.event.PropertyChangedEvent;
import com.github.fenvoza.reshade.ui.theme.ComponentPainter;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class Component extends MutableRectangle implements Drawable, Updatable {
  private final EffectList effects;
  private final ListenerList<Listener> listeners;
  private final Properties properties;
  private boolean isEnabled;
  private boolean isVisible;
  private ComponentPainter painter;

  public Component() {
    this.effects = new EffectList(this);
    this.isEnabled = true;
    this.isVisible = true;
    this.listeners = new ListenerList<>();
    this.properties = new Properties();
    // Own values convert between Color and Gradient as the theme defaults do.
    Reshade.getScreen().currentTheme().getDefaults().getSerializers().forEach(getProperties().getSerializers()::add);
    // The first callback reports the entry with its value and the second with a null value; both
    // go through process to this component's listeners.
    getProperties().entries().addListener(
        entry -> process(new PropertyChangedEvent(entry.getLeft(), entry.getRight())),
        entry -> process(new PropertyChangedEvent(entry.getLeft(), null))
    );
  }


  /**
   * Wraps the typed callback in an untyped Listener that passes on only events whose class is
   * eventType or a subtype, which keeps the unchecked cast from failing.
   */
  public final <E extends Event> void addListener(@Nonnull final Class<E> eventType,
                                                  @Nonnull final ComponentListener<? super E> listener) {
    getListeners().add(new Listener() {
      public void onEvent(final Event event) {
        if (eventType.isAssignableFrom(event.getClass())) {
          listener.onEvent((E) event);
        }
      }
    });
  }

  public void draw(@Nonnull final Layer2d layer) {
  }

  /**
   * Uses the current theme's default for the same key and type when the component has no value, so
   * a screen with a theme must be reachable through Reshade.
   */
  @Nullable
  public final <E> E get(@Nonnull final String key, @Nonnull final Class<E> type) {
    return get(key, type, Reshade.getScreen().currentTheme().getDefaults().getAs(key, type));
  }

  @Nullable
  public final <E> E get(@Nonnull final String key, @Nonnull final Class<E> type, @Nullable final E defaultValue) {
    return properties.get(key, type, defaultValue);
  }

  @Nonnull
  public final EffectList getEffects() {
    return effects;
  }

  @Nonnull
  public final ListenerList<Listener> getListeners() {
    return listeners;
  }

  /**
   * Tries key first; when it is absent, uses fallbackKey's value, which in turn falls back to the
   * theme default for fallbackKey.
   */
  @Nullable
  public final <F> F getOrFallback(@Nonnull final String key, @Nonnull final Class<F> type,
                                   @Nullable final String fallbackKey) {
    return get(key, type, get(fallbackKey, type));
  }

  @Nullable
  public final ComponentPainter getPainter() {
    return painter;
  }

  @Nonnull
  public final Properties getProperties() {
    return properties;
  }

  public final boolean has(@Nonnull final String key, @Nonnull final Class<?> type) {
    return getProperties().contains(key, type);
  }

  public final boolean hasPainter() {
    return getPainter() != null;
  }

  public final boolean isEnabled() {
    return isEnabled;
  }

  /**
   * A hidden component never counts as under the mouse, so isPressing is false for it as well.
   */
  public final boolean isMouseOver() {
    return isVisible() && intersects(Reshade.getMouse().getPosition());
  }

  public final boolean isPressing() {
    return isMouseOver() && Reshade.getMouse().isPressing(MouseButton.LEFT);
  }

  public final boolean isVisible() {
    return isVisible;
  }

  public void onTick(final int delta) {
  }

  /**
   * Carries both outside input events and the PropertyChangedEvents raised by the property map.
   */
  public final void process(@Nonnull final Event event) {
    getListeners().call(event);
  }

  public final void set(@Nonnull final String key, @Nullable final Object value) {
    getProperties().set(key, value);
  }

  public final void setEnabled(final boolean isEnabled) {
    this.isEnabled = isEnabled;
  }

  public final void setPainter(@Nullable final ComponentPainter painter) {
    this.painter = painter;
  }

  public final void setVisible(final boolean isVisible) {
    this.isVisible = isVisible;
  }
}
