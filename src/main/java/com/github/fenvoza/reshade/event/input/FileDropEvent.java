/*
 * An event carrying the files dropped onto the window as an XView, stored as given at construction
 * and returned by getFiles.
 */
package com.github.fenvoza.reshade.event.input;

import com.github.fenvoza.ignitium.collection.view.XView;
import com.github.fenvoza.ignitium.io.File;
import com.github.fenvoza.reshade.event.NexusEvent;

import javax.annotation.Nonnull;

/**
 * Files dropped onto the window.
 */
public class FileDropEvent extends NexusEvent {

    private final XView<File> files;

    public FileDropEvent(@Nonnull XView<File> files) {
        this.files = files;
    }

    @Nonnull
    public XView<File> getFiles() {
        return files;
    }

}
