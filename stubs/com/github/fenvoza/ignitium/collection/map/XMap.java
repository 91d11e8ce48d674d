// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.map;

import com.github.fenvoza.ignitium.collection.tuple.Pair;

import java.util.function.Consumer;

/** Map whose entries are iterated as pairs of key (left) and value (right). */
public interface XMap<K, V> extends Iterable<Pair<K, V>> {
  V get(K key);

  /** Puts the value for the key, replacing an earlier one. */
  void set(K key, V value);

  /** Same as {@link #set}. */
  void add(K key, V value);

  V remove(K key);

  boolean containsKey(K key);

  /** The key's entry, or null when the key is absent. */
  Pair<K, V> getKeyEntry(K key);

  /** The last entry, or null when empty. */
  Pair<K, V> last();

  boolean isEmpty();

  void clear();

  /** Adds callbacks run on every entry set and every entry removed. */
  void addListener(Consumer<? super Pair<K, V>> onAdd, Consumer<? super Pair<K, V>> onRemove);
}
