// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.exception;

public class UncheckedException extends RuntimeException {
    public UncheckedException(CharSequence message) {
        super(String.valueOf(message));
    }

    public UncheckedException(CharSequence message, Throwable cause) {
        super(String.valueOf(message), cause);
    }

    public UncheckedException(Throwable cause) {
        super(cause);
    }
}
