// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.io;

/** A file of the file system that exists when it is made. */
public class File extends java.io.File {
    public File(String path) throws FileException {
        super(path);
        if (!exists()) {
            throw new FileException("File does not exist: " + path);
        }
    }
}
