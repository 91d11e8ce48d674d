package com.github.fenvoza.reshade.compatibility;

import javax.annotation.Nonnull;

/**
 * OpenAL versions, named as the first word of the {@code AL_VERSION} string.
 */
public enum AlVersion {
    AL_1_0("1.0"),
    AL_1_1("1.1"),
    UNSUPPORTED("Unsupported");

    private final String version;

    AlVersion(@Nonnull String version) {
        this.version = version;
    }

    @Nonnull
    @Override
    public String toString() {
        return this.version;
    }
}
