// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.tokenizer;

import com.github.fenvoza.ignitium.collection.view.XArrayView;
import com.github.fenvoza.ignitium.collection.view.XView;

import java.util.regex.Pattern;

/**
 * Splits text into tokens. Without a separator, runs of whitespace separate the tokens and no
 * token is empty; with a separator character, every occurrence ends a token, so empty tokens
 * (such as blank lines) are kept.
 */
public class SimpleTokenizer {
    private final Character separator;

    public SimpleTokenizer() {
        this.separator = null;
    }

    public SimpleTokenizer(char separator) {
        this.separator = separator;
    }

    public XView<String> tokenize(String text) {
        String[] tokens;
        if (separator == null) {
            String trimmed = text.strip();
            tokens = trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
        } else {
            tokens = text.split(Pattern.quote(separator.toString()), -1);
        }
        return new XArrayView<>(tokens);
    }
}
