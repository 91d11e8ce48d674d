// Stand-in for the maker's sparkium library, written from this project's calls.
package com.github.fenvoza.sparkium.desktop.dialogs;

import javax.swing.JOptionPane;

public enum AlertType {
    ERROR(JOptionPane.ERROR_MESSAGE);

    final int messageType;

    AlertType(int messageType) {
        this.messageType = messageType;
    }
}
