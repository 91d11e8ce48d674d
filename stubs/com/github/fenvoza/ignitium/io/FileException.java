// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.io;

import java.io.IOException;

public class FileException extends IOException {
    public FileException(String message) {
        super(message);
    }
}
