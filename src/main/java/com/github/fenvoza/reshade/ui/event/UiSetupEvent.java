/*
 * An event about setting up a UI that carries the UI that was shown before, which may be null.
 */
package com.github.fenvoza.reshade.ui.event;

import com.github.fenvoza.reshade.event.NexusEvent;
import com.github.fenvoza.reshade.ui.Ui;

import javax.annotation.Nullable;

public class UiSetupEvent extends NexusEvent {

    private final Ui previousUi;

    public UiSetupEvent(@Nullable Ui previousUi) {
        this.previousUi = previousUi;
    }

    @Nullable
    public Ui previousUi() {
        return previousUi;
    }

}
