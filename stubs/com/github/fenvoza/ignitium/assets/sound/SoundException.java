// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets.sound;

import com.github.fenvoza.ignitium.exception.UncheckedException;

import javax.annotation.Nonnull;

public class SoundException extends UncheckedException {
    public SoundException(@Nonnull CharSequence message) {
        super(message);
    }

    public SoundException(@Nonnull Throwable cause) {
        super(cause);
    }
}
