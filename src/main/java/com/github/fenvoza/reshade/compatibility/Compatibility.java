/*
 * Holds, fixed at construction, whether OpenAL, OpenCL and OpenGL were found, together with the
 * OpenAL and OpenGL versions.
 */
package com.github.fenvoza.reshade.compatibility;

import javax.annotation.Nonnull;

/**
 * What the devices opened with the display support.
 */
public class Compatibility {
    private final boolean alSupported;
    private final boolean clSupported;
    private final boolean glSupported;
    /**
     * The versions are annotated non-null, so a missing version is given as an enum constant such
     * as UNSUPPORTED or UNKNOWN rather than null.
     */
    private final AlVersion alVersion;
    private final GlVersion glVersion;

    public Compatibility(boolean alSupported, boolean clSupported, boolean glSupported, @Nonnull AlVersion alVersion,
            @Nonnull GlVersion glVersion) {
        this.alSupported = alSupported;
        this.clSupported = clSupported;
        this.glSupported = glSupported;
        this.alVersion = alVersion;
        this.glVersion = glVersion;
    }

    @Nonnull
    public AlVersion getAlVersion() {
        return this.alVersion;
    }

    @Nonnull
    public GlVersion getGlVersion() {
        return this.glVersion;
    }

    public boolean isAlSupported() {
        return this.alSupported;
    }
}
