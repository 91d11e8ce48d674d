// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.worker;

import java.util.Arrays;

public final class ArrayWorker {
    private ArrayWorker() {
    }

    /** A copy of the array, truncated or padded with nulls to the given length. */
    public static <T> T[] copyOf(T[] array, int length) {
        return Arrays.copyOf(array, length);
    }
}
