package com.github.fenvoza.reshade.layer.exception;

import com.github.fenvoza.reshade.exception.RenderException;

/**
 * Represents an exception that is thrown when a layer fails to draw.
 */
public class LayerException extends RenderException {
    public LayerException(CharSequence message) {
        super(message);
    }
}
