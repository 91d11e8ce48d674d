// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.cfg;

/** Converts stored values to and from one type. */
public interface ValueSerializer<E> {
  /** The type this serializer produces. */
  Class<E> getAcceptableType();

  /** Converts a stored value to the requested type, or null when it cannot. */
  E deserialize(Class<E> requestedType, Object value);

  Object serialize(E value);
}
