// Stand-in for the maker's sparkium library, written from this project's calls.
package com.github.fenvoza.sparkium.desktop.clipboard;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/** The system clipboard's text, through AWT. */
public final class NativeClipboard {
    public static final NativeClipboard INSTANCE = new NativeClipboard();

    private NativeClipboard() {
    }

    /** Puts the value's text on the clipboard. */
    public void set(Object value) {
        clipboard().setContents(new StringSelection(String.valueOf(value)), null);
    }

    /** The clipboard's text, or no text (an empty string) when it holds none; type is String. */
    public <T> T get(Class<T> type) {
        try {
            return type.cast(clipboard().getData(DataFlavor.stringFlavor));
        } catch (UnsupportedFlavorException | IOException | IllegalStateException exception) {
            return type.cast("");
        }
    }

    private static Clipboard clipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }
}
