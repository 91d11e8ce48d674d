// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.view;

import com.github.fenvoza.ignitium.collection.store.XStore;

import java.util.Iterator;

/** View of a store; changes to the store show through. */
public class XBasicView<E> implements XView<E> {
  private final XStore<E> store;

  public XBasicView(XStore<E> store) {
    this.store = store;
  }

  @Override
  public int size() {
    return store.size();
  }

  @Override
  public E get(int index) {
    return store.get(index);
  }

  @Override
  public Iterator<E> iterator() {
    return store.iterator();
  }
}
