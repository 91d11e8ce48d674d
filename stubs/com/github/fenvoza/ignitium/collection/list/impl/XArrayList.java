// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.list.impl;

import com.github.fenvoza.ignitium.collection.list.XList;
import com.github.fenvoza.ignitium.collection.store.impl.XBackedStore;

import java.util.ArrayList;

public class XArrayList<E> extends XBackedStore<E> implements XList<E> {
  public XArrayList() {
    super(new ArrayList<>());
  }

  public XArrayList(int initialCapacity) {
    super(new ArrayList<>(initialCapacity));
  }
}
