package com.github.fenvoza.reshade.batcher.exception;

import com.github.fenvoza.reshade.exception.RenderException;

/**
 * Represents an exception that is thrown when a batcher fails.
 */
public class BatcherException extends RenderException {
    public BatcherException(CharSequence message) {
        super(message);
    }

    public BatcherException(CharSequence message, Throwable cause) {
        super(message, cause);
    }

    public BatcherException(Throwable cause) {
        super(cause);
    }
}
