package com.github.fenvoza.reshade.event;

import javax.annotation.Nonnull;

/**
 * Fired when the engine loop catches an exception; listeners decide whether it is printed.
 */
public class ExceptionCaughtEvent extends NexusEvent {

    private final Exception exception;
    private boolean shouldPrint;

    public ExceptionCaughtEvent(@Nonnull Exception exception, boolean shouldPrint) {
        this.exception = exception;
        this.shouldPrint = shouldPrint;
    }

    @Nonnull
    public Exception getException() {
        return exception;
    }

    public void setShouldPrint(boolean shouldPrint) {
        this.shouldPrint = shouldPrint;
    }

    public boolean shouldPrint() {
        return shouldPrint;
    }

}
