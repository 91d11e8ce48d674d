// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.util;

public final class XApi {
    private XApi() {
    }

    /** Throws an IllegalArgumentException with the message when the condition is false. */
    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
