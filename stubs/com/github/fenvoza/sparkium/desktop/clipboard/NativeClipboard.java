// Stand-in for the maker's sparkium library, written from this project's calls.
package com.github.fenvoza.sparkium.desktop.clipboard;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/** The system clipboard, through AWT. */
public final class NativeClipboard {
    public static final NativeClipboard INSTANCE = new NativeClipboard();

    private NativeClipboard() {
    }

    /** Puts the value on the clipboard: a Transferable as is, anything else as its text. */
    public void set(Object value) {
        Transferable content = value instanceof Transferable
            ? (Transferable) value : new StringSelection(String.valueOf(value));
        clipboard().setContents(content, null);
    }

    /** The clipboard content as the given type, or null when it holds nothing of that type. */
    public <T> T get(Class<T> type) {
        Transferable content = clipboard().getContents(null);
        if (content == null) {
            return null;
        }
        // Text is read as plain text; any other type as its Java object flavour.
        DataFlavor flavor = type == String.class ? DataFlavor.stringFlavor : new DataFlavor(type, null);
        if (!content.isDataFlavorSupported(flavor)) {
            return null;
        }
        try {
            return type.cast(content.getTransferData(flavor));
        } catch (UnsupportedFlavorException | IOException exception) {
            return null;
        }
    }

    private static Clipboard clipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }
}
