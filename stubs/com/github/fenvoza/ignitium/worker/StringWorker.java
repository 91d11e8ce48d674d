// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.worker;

import com.github.fenvoza.ignitium.charset.sequence.CharSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class StringWorker {
    private StringWorker() {
    }

    /** The text without any occurrence of the character. */
    public static String remove(String text, char ch) {
        return text.replace(String.valueOf(ch), "");
    }

    /** The text keeping only the characters the set contains. */
    public static String filter(String text, CharSet charSet) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            if (charSet.contains(text.charAt(i))) {
                builder.append(text.charAt(i));
            }
        }
        return builder.toString();
    }

    /** Reads the rest of the stream as UTF-8 text (the stream is not closed). */
    public static String toString(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
