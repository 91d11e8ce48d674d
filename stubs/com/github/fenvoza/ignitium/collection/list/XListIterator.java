// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.list;

import java.util.Iterator;

/** Iterator of an {@link XList} whose remove() removes the last returned item from the list. */
public interface XListIterator<E> extends Iterator<E> {
  @Override
  void remove();
}
