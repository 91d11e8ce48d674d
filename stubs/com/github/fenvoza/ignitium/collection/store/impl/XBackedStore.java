// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.store.impl;

import com.github.fenvoza.ignitium.collection.list.XListIterator;
import com.github.fenvoza.ignitium.collection.store.XStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Shared base of the stores, backed by a java.util list. Every add and every removal (also through
 * the iterator and clear) is reported to the listeners. Iterators walk a snapshot, so the work they
 * call may change the store; their remove() still removes from it.
 */
public abstract class XBackedStore<E> implements XStore<E> {
  private final List<E> items;
  private Consumer<? super E> onAdd = item -> { };
  private Consumer<? super E> onRemove = item -> { };

  protected XBackedStore(List<E> items) {
    this.items = items;
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public E get(int index) {
    return items.get(index);
  }

  @Override
  public boolean add(E item) {
    items.add(item);
    onAdd.accept(item);
    return true;
  }

  public void addAll(E[] items) {
    for (E item : items) {
      add(item);
    }
  }

  @Override
  public boolean remove(Object item) {
    int index = items.indexOf(item);
    if (index == -1) {
      return false;
    }
    onRemove.accept(items.remove(index));
    return true;
  }

  @Override
  public void clear() {
    List<E> removed = new ArrayList<>(items);
    items.clear();
    removed.forEach(onRemove);
  }

  public void where(Predicate<? super E> filter, Consumer<? super E> action) {
    for (E item : this) {
      if (filter.test(item)) {
        action.accept(item);
      }
    }
  }

  /** Adds callbacks run on every added and every removed item. */
  public void addListener(Consumer<? super E> onAdd, Consumer<? super E> onRemove) {
    Consumer<? super E> previousAdd = this.onAdd;
    Consumer<? super E> previousRemove = this.onRemove;
    this.onAdd = item -> {
      previousAdd.accept(item);
      onAdd.accept(item);
    };
    this.onRemove = item -> {
      previousRemove.accept(item);
      onRemove.accept(item);
    };
  }

  @Override
  public XListIterator<E> iterator() {
    Iterator<E> iterator = new ArrayList<>(items).iterator();
    return new XListIterator<E>() {
      private E last;

      @Override
      public boolean hasNext() {
        return iterator.hasNext();
      }

      @Override
      public E next() {
        return last = iterator.next();
      }

      @Override
      public void remove() {
        if (items.remove(last)) {
          onRemove.accept(last);
        }
      }
    };
  }
}
