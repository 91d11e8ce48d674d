// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.view;

/** View over a copy of the given items. */
public class XSnapshotView<E> extends XArrayView<E> {
  @SafeVarargs
  public XSnapshotView(E... items) {
    super(items.clone());
  }
}
