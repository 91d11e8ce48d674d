/*
 * Single-line text input kept in component properties: label holds the text, cursorPos the caret
 * index and focused whether input is taken, with optional charSet and maxLength limits. A
 * low-priority listener turns char and key input into label and cursorPos writes, and its
 * PropertyChangedEvent handler enforces the rules: a label write moves the caret to the end and
 * truncates to maxLength, and a cursorPos write is clamped into the label and clears the
 * selection. The selection is kept apart as start and end indexes and is used by backspace, cut,
 * copy and paste through the native clipboard.
 */
package com.github.fenvoza.reshade.ui.component;

import com.github.fenvoza.ignitium.charset.sequence.CharSet;
import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.ignitium.event.annotation.Priority;
import com.github.fenvoza.ignitium.input.Key;
import com.github.fenvoza.ignitium.worker.StringWorker;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.event.input.CharInputEvent;
import com.github.fenvoza.reshade.event.input.KeyInputEvent;
import com.github.fenvoza.reshade.event.input.MousePressEvent;
import com.github.fenvoza.reshade.event.input.MouseReleaseEvent;
import com.github.fenvoza.reshade.ui.constants.FieldConstants;
import com.github.fenvoza.reshade.ui.event.PropertyChangedEvent;
import com.github.fenvoza.sparkium.desktop.clipboard.NativeClipboard;

import javax.annotation.Nonnull;

public class Field extends Component implements FieldConstants {
  private final Selection selection;

  public Field() {
    this.selection = new Selection();
    getListeners().add(new FieldListener());
  }


  /**
   * With a charSet property only its characters pass; without one, letters, digits and whitespace
   * do.
   */
  public boolean accepts(final char ch) {
    final CharSet charSet;

    charSet = get(CHARSET, CharSet.class);
    if (charSet != null) {
      return charSet.contains(ch);
    } else {
      return Character.isLetterOrDigit(ch) || Character.isWhitespace(ch);
    }
  }

  public int getSelectionEnd() {
    return selection.end;
  }

  public int getSelectionStart() {
    return selection.start;
  }

  public boolean hasSelection() {
    return selection.has();
  }

  public void resetSelection() {
    selection.reset();
  }

  /**
   * Leaves the caret alone, so the selection lasts until the next label or cursorPos write resets
   * it.
   */
  public void selectAll() {
    final int length;

    length = get(LABEL, String.class).length();
    if (length > 0) {
      selection.start = 0;
      selection.end = length;
    } else {
      resetSelection();
    }
  }


  @Priority(Priority.Level.LOW)
  protected class FieldListener extends Listener {
    public void onEvent(@Nonnull final CharInputEvent event) {
      final boolean focused;

      // Unboxed directly, so focused must come from the component or the theme defaults; a null
      // would throw.
      focused = get(FOCUSED, Boolean.class);
      if (focused) {
        final int cursor;
        final String label;
        final char ch;

        ch = event.getChar();
        if (accepts(ch)) {
          // A selection is deleted first by dispatching a synthetic backspace through the same
          // listeners, so the label and caret are read after it.
          if (hasSelection()) {
            process(new KeyInputEvent(Key.KEY_BACK_SPACE));
          }
          cursor = get(CURSOR, Integer.class);
          label = get(LABEL, String.class);
          set(LABEL, label.substring(0, cursor) + ch + label.substring(cursor));
          set(CURSOR, cursor + 1);
        }
      }
    }

    public void onEvent(@Nonnull final KeyInputEvent event) {
      final boolean focused;

      focused = get(FOCUSED, Boolean.class);
      if (focused) {
        final int cursor;
        final Key key;
        final String label;

        cursor = get(CURSOR, Integer.class);
        key = event.getKey();
        label = get(LABEL, String.class);
        // With a selection, backspace removes the selected range; otherwise it removes the
        // character before the caret.
        if (key == Key.KEY_BACK_SPACE) {
          if (hasSelection()) {
            set(LABEL, label.substring(0, getSelectionStart()) + label.substring(getSelectionEnd()));
          } else {
            // Example: label "abc" with caret 2 becomes "ac" and caret 2 - 1 = 1; with the caret
            // at 3 nothing follows, so 3 is written and the cursorPos handler clamps it to 2.
            if (cursor > 0) {
              set(LABEL, label.substring(0, cursor - 1) + label.substring(cursor));
              set(CURSOR, label.substring(0, cursor).length() - (!label.substring(cursor).isEmpty() ? 1 : 0));
            }
          }
        } else if (Reshade.getKeyboard().isPressing(Key.KEY_CONTROL)) {
          // Ctrl+A selects all; with a selection Ctrl+X cuts, Ctrl+C copies and Ctrl+V replaces
          // the selection with the clipboard text; without one only Ctrl+V acts, inserting at the
          // caret.
          if (key == Key.KEY_A && !label.isEmpty()) {
            selectAll();
          } else if (hasSelection()) {
            final String selectedText;

            selectedText = label.substring(getSelectionStart(), getSelectionEnd());
            if (key == Key.KEY_X && !label.isEmpty()) {
              set(LABEL, label.substring(0, getSelectionStart()) + label.substring(getSelectionEnd(), label.length()));
              NativeClipboard.INSTANCE.set(selectedText);
            } else if (key == Key.KEY_C && !label.isEmpty()) {
              NativeClipboard.INSTANCE.set(selectedText);
            } else if (key == Key.KEY_V) {
              final String content;
              final String preString;
              final String pasteString;
              final String postString;

              preString = label.substring(0, getSelectionStart());
              pasteString = NativeClipboard.INSTANCE.get(String.class);
              postString = label.substring(getSelectionEnd(), label.length());
              // Example: label "hello" with 1..3 selected and clipboard "XY" gives "hXYlo" and a
              // caret at its end, 5.
              content = preString + pasteString + postString;
              set(LABEL, content);
              set(CURSOR, content.length());
            }
          } else {
            if (key == Key.KEY_V) {
              final String content;
              final String pasteString;

              pasteString = NativeClipboard.INSTANCE.get(String.class);
              content = label.substring(0, cursor) + pasteString + label.substring(cursor);
              set(LABEL, content);
              set(CURSOR, cursor + pasteString.length());
            }
          }
        } else if (key == Key.KEY_LEFT) {
          // The arrow keys step the caret but never past either end of the label.
          if (cursor > 0) {
            set(CURSOR, cursor - 1);
          }
        } else if (key == Key.KEY_RIGHT) {
          if (cursor < label.length()) {
            set(CURSOR, cursor + 1);
          }
        }
      }
    }

    /**
     * A press focuses the field; a release while the mouse is not over it clears focus.
     */
    public void onEvent(@Nonnull final MousePressEvent event) {
      set(FOCUSED, true);
    }

    public void onEvent(@Nonnull final MouseReleaseEvent event) {
      if (!isMouseOver()) {
        set(FOCUSED, false);
      }
    }

    public void onEvent(@Nonnull final PropertyChangedEvent event) {
      if (!event.isRemoval()) {
        if (event.getProperty().equals(CURSOR)) {
          final int cursor;
          final String label;

          cursor = event.getValue();
          label = get(LABEL, String.class);
          // An in-range caret clears the selection; an out-of-range one is clamped and written
          // again, which re-enters this handler, so -1 becomes 0 and 9 on a 4-character label
          // becomes 4.
          if (cursor >= 0 && cursor <= label.length()) {
            resetSelection();
          } else {
            set(CURSOR, Math.max(0, Math.min(cursor, label.length())));
          }
        } else if (event.getProperty().equals(LABEL)) {
          final int maxLength;
          String label;

          label = event.getValue();
          maxLength = get(MAX_LENGTH, Integer.class);
          // The charSet-filtered copy decides the caret position and the length check.
          if (has(CHARSET, CharSet.class)) {
            label = StringWorker.filter(label, get(CHARSET, CharSet.class));
          }
          set(CURSOR, label.length());
          // Example: maxLength 5 and label "abcdefg" rewrites the label as "abcde", which passes
          // this check when the handler runs again and clears the selection.
          if (label.length() > maxLength) {
            set(LABEL, label.substring(0, maxLength));
          } else if (!label.equals(event.getValue())) {
            // Pasted or set text keeps only the characters the charSet allows.
            set(LABEL, label);
          } else {
            resetSelection();
          }
        }
      }
    }
  }


  /**
   * Selected range as label indexes, where -1 means unset; has requires both ends to be set.
   */
  protected static class Selection {
    public int end;
    public int start;


    public Selection() {
      reset();
    }


    public boolean has() {
      return end != -1 && start != -1;
    }

    public void reset() {
      this.end = -1;
      this.start = -1;
    }
  }
}
