// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.list;

import com.github.fenvoza.ignitium.collection.store.XStore;

import java.util.function.Consumer;
import java.util.function.Predicate;

/** Ordered store allowing duplicates. */
public interface XList<E> extends XStore<E> {
  void addAll(E[] items);

  @Override
  XListIterator<E> iterator();

  /** Runs the action on every item that matches the filter. */
  void where(Predicate<? super E> filter, Consumer<? super E> action);
}
