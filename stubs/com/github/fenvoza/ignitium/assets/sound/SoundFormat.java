// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets.sound;

import javax.annotation.Nonnull;

public enum SoundFormat {
    AIFF("aif", "aiff"),
    WAV("wav");

    private final String[] extensions;

    SoundFormat(@Nonnull String... extensions) {
        this.extensions = extensions;
    }

    /**
     * @return the format whose file extension (any case) the path ends with
     * @throws SoundException when no format matches
     */
    @Nonnull
    static SoundFormat byPath(@Nonnull String path) throws SoundException {
        String extension = path.substring(path.lastIndexOf('.') + 1);
        for (SoundFormat format : values()) {
            for (String candidate : format.extensions) {
                if (candidate.equalsIgnoreCase(extension)) {
                    return format;
                }
            }
        }
        throw new SoundException("Unknown sound format: " + path);
    }
}
