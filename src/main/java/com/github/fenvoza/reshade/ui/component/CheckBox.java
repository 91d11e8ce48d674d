/*
 * Button that holds a checked flag and flips it on every mouse press through a low-priority
 * listener registered in the constructor, while setChecked changes the flag directly without
 * raising any event.
 */
package com.github.fenvoza.reshade.ui.component;

import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.ignitium.event.annotation.Priority;
import com.github.fenvoza.reshade.event.input.MousePressEvent;
import com.github.fenvoza.reshade.ui.constants.CheckBoxConstants;

public class CheckBox extends Button implements CheckBoxConstants {
  private boolean checked;

  public CheckBox() {
    getListeners().add(new CheckBoxListener());
  }


  public boolean isChecked() {
    return checked;
  }

  public void setChecked(final boolean checked) {
    this.checked = checked;
  }


  @Priority(Priority.Level.LOW)
  protected class CheckBoxListener extends Listener {
    public void onEvent(final MousePressEvent event) {
      // Each press toggles, so two presses bring the box back to its earlier state.
      setChecked(!isChecked());
    }
  }
}
