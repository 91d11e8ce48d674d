/*
 * Unchecked exception whose three constructors pass a cause, a message, or both straight to
 * UncheckedException.
 */
package com.github.fenvoza.reshade.shader.exception;

import com.github.fenvoza.ignitium.exception.UncheckedException;

public class ShaderException
    extends UncheckedException {
    public ShaderException(Throwable cause) {
        super(cause);
    }

    public ShaderException(CharSequence message) {
        super(message);
    }

    public ShaderException(CharSequence message, Throwable cause) {
        super(message, cause);
    }
}
