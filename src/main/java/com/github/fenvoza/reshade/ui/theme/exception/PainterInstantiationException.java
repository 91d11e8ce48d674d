/*
 * An unchecked exception thrown when a theme cannot create a component's painter or the painter
 * does not match the component. It can be built from a message, a cause, or both.
 */
package com.github.fenvoza.reshade.ui.theme.exception;

import com.github.fenvoza.ignitium.exception.UncheckedException;

public class PainterInstantiationException extends UncheckedException {

    public PainterInstantiationException(CharSequence message) {
        super(message);
    }

    public PainterInstantiationException(CharSequence message, Throwable cause) {
        super(message, cause);
    }

    public PainterInstantiationException(Throwable cause) {
        super(cause);
    }

}
