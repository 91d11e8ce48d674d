package com.github.fenvoza.reshade.exception;

/**
 * Represents an exception that is thrown when OpenGL reports an error.
 */
public class GlException extends RenderException {
    public GlException(CharSequence message) {
        super(message);
    }
}
