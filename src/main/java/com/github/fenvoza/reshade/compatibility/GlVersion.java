/*
 * Lists the OpenGL versions from 1.0 to 4.6 plus UNKNOWN, each constant holding its version text,
 * which toString returns.
 */
package com.github.fenvoza.reshade.compatibility;

import javax.annotation.Nonnull;

/**
 * OpenGL versions, named as the first word of the {@code GL_VERSION} string.
 */
public enum GlVersion {
    GL_1_0("1.0"),
    GL_1_1("1.1"),
    GL_1_2("1.2"),
    GL_1_3("1.3"),
    GL_1_4("1.4"),
    GL_1_5("1.5"),
    GL_2_0("2.0"),
    GL_2_1("2.1"),
    GL_3_0("3.0"),
    GL_3_1("3.1"),
    GL_3_2("3.2"),
    GL_3_3("3.3"),
    GL_4_0("4.0"),
    GL_4_1("4.1"),
    GL_4_2("4.2"),
    GL_4_3("4.3"),
    GL_4_4("4.4"),
    GL_4_5("4.5"),
    GL_4_6("4.6"),
    /**
     * toString of this constant gives "Unknown" instead of a version number.
     */
    UNKNOWN("Unknown");

    private final String version;

    GlVersion(@Nonnull String version) {
        this.version = version;
    }

    @Nonnull
    @Override
    public String toString() {
        return this.version;
    }
}
