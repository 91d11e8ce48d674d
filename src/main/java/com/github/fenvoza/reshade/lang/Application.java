/*
 * Application contract: per-tick updates, drawing and setup; focus is lost while the current
 * screen UI removes it.
 */
package com.github.fenvoza.reshade.lang;

import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.ui.Screen;
import lombok.val;

public interface Application extends Updatable {
  void draw();

  default boolean hasFocus() {
    Screen screen = Reshade.getScreen();
    return !screen.hasUi() || !screen.currentUi().removesApplicationFocus();
  }

  void setup();
}
