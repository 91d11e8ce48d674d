// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.store;

import com.github.fenvoza.ignitium.collection.view.XView;

/** Modifiable collection of items. */
public interface XStore<E> extends XView<E> {
  boolean add(E item);

  boolean remove(Object item);

  void clear();
}
