// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.store.impl;

import java.util.Collections;
import java.util.LinkedList;

/** First in, first out store; push and poll may come from different threads. */
public class XQueue<E> extends XBackedStore<E> {
  public XQueue() {
    super(Collections.synchronizedList(new LinkedList<>()));
  }

  /** Adds the item at the end. */
  public void push(E item) {
    add(item);
  }

  /** Removes and returns the oldest item, or null when empty. */
  public E poll() {
    if (isEmpty()) {
      return null;
    }
    E item = get(0);
    remove(item);
    return item;
  }
}
