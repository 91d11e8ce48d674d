// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.enumeration;

import com.github.fenvoza.ignitium.collection.view.XArrayView;
import com.github.fenvoza.ignitium.collection.view.XView;

/** Helpers for enum types. */
public final class Enumerations {
  private Enumerations() {
  }

  /** The constants of the enum type, in declaration order. */
  public static <E extends Enum<E>> XView<E> values(Class<E> type) {
    return new XArrayView<>(type.getEnumConstants());
  }

  /** The constant whose toString() or name equals the text, or null. */
  public static <E extends Enum<E>> E search(Class<E> type, String text) {
    for (E constant : type.getEnumConstants()) {
      if (constant.toString().equals(text) || constant.name().equals(text)) {
        return constant;
      }
    }
    return null;
  }
}
