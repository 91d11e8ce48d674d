/*
 * A cancellable event about closing the current UI that carries the UI about to take its place,
 * which may be null.
 */
package com.github.fenvoza.reshade.ui.event;

import com.github.fenvoza.ignitium.event.Cancellable;
import com.github.fenvoza.reshade.event.NexusEvent;
import com.github.fenvoza.reshade.ui.Ui;

import javax.annotation.Nullable;

public class UiCloseEvent extends NexusEvent implements Cancellable {

    private final Ui newUi;

    public UiCloseEvent(@Nullable Ui newUi) {
        this.newUi = newUi;
    }

    @Nullable
    public Ui newUi() {
        return newUi;
    }

}
