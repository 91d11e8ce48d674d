// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.list.impl;

import com.github.fenvoza.ignitium.collection.list.XList;
import com.github.fenvoza.ignitium.collection.store.impl.XBackedStore;

import java.util.LinkedList;

public class XLinkedList<E> extends XBackedStore<E> implements XList<E> {
  public XLinkedList() {
    super(new LinkedList<>());
  }
}
