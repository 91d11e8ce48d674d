// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.lang;

import java.util.function.Supplier;

/** A value computed by its supplier on the first {@link #get()} and kept afterwards. */
public class Lazy<T> {
    private Supplier<? extends T> supplier;
    private T value;

    public Lazy(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public synchronized T get() {
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }
}
