// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.event.collection;

import com.github.fenvoza.ignitium.event.Event;
import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.ignitium.event.annotation.Priority;

import java.util.ArrayList;
import java.util.List;

/** Listeners in insertion order; LOW priority listeners are called after the others. */
public class ListenerList<L extends Listener> {
  private final List<L> listeners = new ArrayList<>();

  public void add(L listener) {
    listeners.add(listener);
  }

  public void remove(L listener) {
    listeners.remove(listener);
  }

  public void call(Event event) {
    // A copy, so listeners may add or remove listeners while the event is handled.
    List<L> snapshot = new ArrayList<>(listeners);
    for (boolean low : new boolean[] {false, true}) {
      for (L listener : snapshot) {
        if (level(listener) == Priority.Level.LOW == low) {
          listener.call(event);
        }
      }
    }
  }

  private static Priority.Level level(Listener listener) {
    Priority priority = listener.getClass().getAnnotation(Priority.class);
    return priority == null ? Priority.Level.NORMAL : priority.value();
  }
}
