// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.view;

import java.util.Arrays;
import java.util.Objects;
import java.util.StringJoiner;

/** Read-only, ordered view of items. */
public interface XView<E> extends Iterable<E> {
  int size();

  E get(int index);

  default boolean isEmpty() {
    return size() == 0;
  }

  default E first() {
    return isEmpty() ? null : get(0);
  }

  default E last() {
    return isEmpty() ? null : get(size() - 1);
  }

  default int indexOf(Object item) {
    int index = 0;
    for (E element : this) {
      if (Objects.equals(element, item)) {
        return index;
      }
      index++;
    }
    return -1;
  }

  default boolean contains(Object item) {
    return indexOf(item) != -1;
  }

  default E[] toArray(E[] array) {
    E[] result = Arrays.copyOf(array, size());
    int index = 0;
    for (E element : this) {
      result[index++] = element;
    }
    return result;
  }

  /** Joins the items' string forms with the separator. */
  default String toString(char separator) {
    StringJoiner joiner = new StringJoiner(String.valueOf(separator));
    for (E element : this) {
      joiner.add(String.valueOf(element));
    }
    return joiner.toString();
  }
}
