// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.exception;

public class SystemError extends Error {
    public SystemError(CharSequence message) {
        super(String.valueOf(message));
    }
}
