// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.object;

import java.util.Arrays;

/** Base object whose toString lists the values given by {@link #stringValues()}. */
public abstract class Base {
    protected abstract Object[] stringValues();

    @Override
    public String toString() {
        String values = Arrays.deepToString(stringValues());
        return getClass().getSimpleName() + '[' + values.substring(1, values.length() - 1) + ']';
    }
}
