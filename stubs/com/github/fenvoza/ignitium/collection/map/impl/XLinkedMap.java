// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.collection.map.impl;

import com.github.fenvoza.ignitium.collection.map.XMap;
import com.github.fenvoza.ignitium.collection.tuple.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Map keeping its entries in insertion order. */
public class XLinkedMap<K, V> implements XMap<K, V> {
  private final Map<K, V> map = new LinkedHashMap<>();
  private Consumer<? super Pair<K, V>> onAdd = entry -> { };
  private Consumer<? super Pair<K, V>> onRemove = entry -> { };

  @Override
  public V get(K key) {
    return map.get(key);
  }

  @Override
  public void set(K key, V value) {
    map.put(key, value);
    onAdd.accept(new Pair<>(key, value));
  }

  @Override
  public void add(K key, V value) {
    set(key, value);
  }

  @Override
  public V remove(K key) {
    if (!map.containsKey(key)) {
      return null;
    }
    V value = map.remove(key);
    onRemove.accept(new Pair<>(key, value));
    return value;
  }

  @Override
  public boolean containsKey(K key) {
    return map.containsKey(key);
  }

  @Override
  public Pair<K, V> getKeyEntry(K key) {
    return map.containsKey(key) ? new Pair<>(key, map.get(key)) : null;
  }

  @Override
  public Pair<K, V> last() {
    Pair<K, V> last = null;
    for (Pair<K, V> entry : this) {
      last = entry;
    }
    return last;
  }

  @Override
  public boolean isEmpty() {
    return map.isEmpty();
  }

  @Override
  public void clear() {
    for (K key : new ArrayList<>(map.keySet())) {
      remove(key);
    }
  }

  @Override
  public void addListener(Consumer<? super Pair<K, V>> onAdd, Consumer<? super Pair<K, V>> onRemove) {
    Consumer<? super Pair<K, V>> previousAdd = this.onAdd;
    Consumer<? super Pair<K, V>> previousRemove = this.onRemove;
    this.onAdd = entry -> {
      previousAdd.accept(entry);
      onAdd.accept(entry);
    };
    this.onRemove = entry -> {
      previousRemove.accept(entry);
      onRemove.accept(entry);
    };
  }

  @Override
  public Iterator<Pair<K, V>> iterator() {
    return map.entrySet().stream().map(entry -> new Pair<>(entry.getKey(), entry.getValue())).iterator();
  }
}
