// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets.font;

import com.github.fenvoza.ignitium.exception.UncheckedException;

import javax.annotation.Nonnull;

public class FontException extends UncheckedException {
    public FontException(@Nonnull CharSequence message) {
        super(message);
    }
}
