// Stand-in for the maker's sparkium library, written from this project's calls.
package com.github.fenvoza.sparkium.desktop.dialogs;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public final class Dialogs {
    private Dialogs() {
    }

    /** Shows a modal message dialog, or writes the message to standard error where AWT is headless. */
    public static void show(AlertType type, String title, String message) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(type + ": " + title + ": " + message);
        } else {
            JOptionPane.showMessageDialog(null, message, title, type.messageType);
        }
    }
}
