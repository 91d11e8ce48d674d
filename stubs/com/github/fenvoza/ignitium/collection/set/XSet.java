// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.set;

import com.github.fenvoza.ignitium.collection.store.XStore;

/** Store holding each item at most once, in insertion order. */
public interface XSet<E> extends XStore<E> {
}
