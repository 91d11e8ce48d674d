// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.cfg.props;

import com.github.fenvoza.ignitium.cfg.ValueSerializer;
import com.github.fenvoza.ignitium.collection.list.XList;
import com.github.fenvoza.ignitium.collection.list.impl.XArrayList;
import com.github.fenvoza.ignitium.collection.map.XMap;
import com.github.fenvoza.ignitium.collection.map.impl.XLinkedMap;

import java.util.function.Supplier;

/**
 * Keyed values. Reading resolves a stored Supplier first, returns a value of the asked type as is,
 * else converts it with the first serializer for that type, else gives the default.
 */
public class Properties {
  private final XMap<String, Object> entries = new XLinkedMap<>();
  private final XList<ValueSerializer<?>> serializers = new XArrayList<>();

  /** Stores the value; null removes the key. */
  public void set(String key, Object value) {
    if (value == null) {
      entries.remove(key);
    } else {
      entries.set(key, value);
    }
  }

  @SuppressWarnings("unchecked")
  public <E> E get(String key, Class<E> type, E defaultValue) {
    Object value = entries.get(key);
    if (value instanceof Supplier) {
      value = ((Supplier<?>) value).get();
    }
    if (value == null) {
      return defaultValue;
    }
    if (type.isInstance(value)) {
      return type.cast(value);
    }
    for (ValueSerializer<?> serializer : serializers) {
      if (serializer.getAcceptableType() == type) {
        E converted = ((ValueSerializer<E>) serializer).deserialize(type, value);
        return converted != null ? converted : defaultValue;
      }
    }
    return defaultValue;
  }

  public <E> E getAs(String key, Class<E> type) {
    return get(key, type, null);
  }

  /** Whether the key holds a value readable as the type. */
  public boolean contains(String key, Class<?> type) {
    return getAs(key, type) != null;
  }

  /** The backing map. */
  public XMap<String, Object> entries() {
    return entries;
  }

  public XList<ValueSerializer<?>> getSerializers() {
    return serializers;
  }
}
