// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.view;

import java.util.Arrays;
import java.util.Iterator;

/** View over an array; later writes to the array show through. */
public class XArrayView<E> implements XView<E> {
  private final E[] array;

  public XArrayView(E[] array) {
    this.array = array;
  }

  @Override
  public int size() {
    return array.length;
  }

  @Override
  public E get(int index) {
    return array[index];
  }

  @Override
  public Iterator<E> iterator() {
    return Arrays.asList(array).iterator();
  }
}
