// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.memory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/** Direct buffers in native byte order, as LWJGL needs them. */
public final class Bufferer {
    private Bufferer() {
    }

    public static ByteBuffer newByteBuffer(int capacity) {
        return ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
    }

    public static IntBuffer newIntBuffer(int capacity) {
        return newByteBuffer(capacity * Integer.BYTES).asIntBuffer();
    }

    public static FloatBuffer newFloatBuffer(int capacity) {
        return newByteBuffer(capacity * Float.BYTES).asFloatBuffer();
    }
}
