// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.worker;

import java.io.IOException;
import java.io.InputStream;

public final class StreamWorker {
    private StreamWorker() {
    }

    /** Reads the rest of the stream (the stream is not closed). */
    public static byte[] asBytes(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
