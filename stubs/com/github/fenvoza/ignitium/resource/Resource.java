// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.resource;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A classpath resource, named by its path (a leading '/' is optional). */
public class Resource {
    private final String path;

    public Resource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public InputStream newInputStream() throws IOException {
        String name = path.startsWith("/") ? path.substring(1) : path;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Resource.class.getClassLoader();
        }
        InputStream in = loader.getResourceAsStream(name);
        if (in == null) {
            throw new FileNotFoundException("Resource not found: " + path);
        }
        // Buffered, so readers that mark and reset (javax.sound) also work on resources in jars.
        return new BufferedInputStream(in);
    }

    /** The whole resource as UTF-8 text. */
    public String readString() throws IOException {
        try (InputStream in = newInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
