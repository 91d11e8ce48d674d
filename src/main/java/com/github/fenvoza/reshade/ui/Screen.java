package com.github.fenvoza.reshade.ui;

import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.ui.event.UiCloseEvent;
import com.github.fenvoza.reshade.ui.event.UiSetupEvent;
import com.github.fenvoza.reshade.ui.theme.UiTheme;
import com.github.fenvoza.reshade.ui.theme.staticus.StaticusTheme;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds the shown Ui, the one before it and the active theme, which defaults to StaticusTheme.
 */
public final class Screen {
    private Ui currentUi, previousUi;
    private UiTheme<?> theme;

    public Screen() {
        theme = new StaticusTheme();
    }

    public void applyTheme(@Nonnull final UiTheme<?> theme) {
        this.theme = theme;
        // Switching theme re-initializes only the current Ui's components.
        if (hasUi()) {
            currentUi().getHandler().initializeComponents();
        }
    }

    @Nonnull
    public UiTheme<?> currentTheme() {
        return theme;
    }

    @Nullable
    public Ui currentUi() {
        return currentUi;
    }

    /**
     * Sets the currently displayed {@link Ui} to a given {@code ui}.
     */
    public void displayUi(@Nullable final Ui ui) {
        if (hasUi()) {
            // Showing a Ui of the same class as the current one does nothing, so no close or setup
            // events fire.
            if (ui == null || !ui.getClass().equals(currentUi().getClass())) {
                // The close event carries the incoming Ui, which is null when closing; a cancelled
                // close keeps the current and previous Ui as they were.
                final UiCloseEvent event = new UiCloseEvent(ui);
                Reshade.callEvents(event);
                if (event.isCancelled()) {
                    return;
                }
            } else {
                return;
            }
        }
        // previousUi is updated only on an actual switch, so it can be null when nothing was shown
        // before.
        previousUi = currentUi;
        currentUi = ui;
        if (hasUi()) {
            // The setup event carries the previous Ui, not the new one.
            Reshade.callEvents(new UiSetupEvent(previousUi()));
        }
    }

    /**
     * @return {@code true} if the {@link #currentUi()} is not {@code null}.
     */
    public boolean hasUi() {
        return currentUi() != null;
    }

    @Nullable
    public Ui previousUi() {
        return previousUi;
    }
}
