// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.event;

/** Base of all events; a listener may cancel one. */
public abstract class Event {
  private boolean cancelled;

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
