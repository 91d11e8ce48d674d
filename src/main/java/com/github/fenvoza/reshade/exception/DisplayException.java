package com.github.fenvoza.reshade.exception;

import com.github.fenvoza.ignitium.exception.UncheckedException;

/**
 * Represents an exception that is thrown when the display cannot do what is asked of it.
 */
public class DisplayException extends UncheckedException {
    public DisplayException(CharSequence message) {
        super(message);
    }
}
