// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.io.stream;

import com.github.fenvoza.ignitium.collection.view.XArrayView;
import com.github.fenvoza.ignitium.collection.view.XView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Reads UTF-8 text from a stream; closing it closes the stream. */
public class TextReader implements AutoCloseable {
    private final BufferedReader reader;

    public TextReader(InputStream in) {
        this.reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** Reads the remaining lines, without their line terminators. */
    public XView<String> readLines() throws IOException {
        try {
            return new XArrayView<>(reader.lines().toArray(String[]::new));
        } catch (java.io.UncheckedIOException exception) {
            throw exception.getCause();
        }
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
