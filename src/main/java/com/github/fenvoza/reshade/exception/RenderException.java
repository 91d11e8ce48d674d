/*
 * An unchecked exception for failed drawing; its constructors pass a message, a message with its
 * cause, or a cause alone on to UncheckedException.
 */
package com.github.fenvoza.reshade.exception;

import com.github.fenvoza.ignitium.exception.UncheckedException;

/**
 * Represents an exception that is thrown when drawing fails.
 */
public class RenderException extends UncheckedException {
    public RenderException(CharSequence message) {
        super(message);
    }

    public RenderException(CharSequence message, Throwable cause) {
        super(message, cause);
    }

    public RenderException(Throwable cause) {
        super(cause);
    }
}
