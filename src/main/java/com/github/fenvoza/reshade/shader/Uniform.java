package com.github.fenvoza.reshade.shader;

import javax.annotation.Nonnull;

/**
 * An active uniform of a linked shader program, as GL20 reports it.
 */
public class Uniform {
    private final int location;
    private final String name;
    private final int size;
    private final int type;

    public Uniform(int location, @Nonnull String name, int type, int size) {
        this.location = location;
        this.name = name;
        this.size = size;
        this.type = type;
    }

    public int getLocation() {
        return this.location;
    }

    @Nonnull
    public String getName() {
        return this.name;
    }

    /**
     * Number of array elements (1 when not an array).
     */
    public int getSize() {
        return this.size;
    }

    /**
     * GL type constant, such as {@code GL_FLOAT_VEC3}.
     */
    public int getType() {
        return this.type;
    }
}
