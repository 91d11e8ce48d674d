// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.set.impl;

import com.github.fenvoza.ignitium.collection.set.XSet;
import com.github.fenvoza.ignitium.collection.store.impl.XBackedStore;

import java.util.ArrayList;

public class XArraySet<E> extends XBackedStore<E> implements XSet<E> {
  public XArraySet() {
    super(new ArrayList<>());
  }

  /** Adds the item only when it is not held yet. */
  @Override
  public boolean add(E item) {
    return !contains(item) && super.add(item);
  }
}
