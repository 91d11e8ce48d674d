package com.github.fenvoza.reshade.lwjgl;

import org.lwjgl.system.Library;

/**
 * Makes sure the LWJGL native library is loaded. LWJGL 3 extracts its natives from the natives
 * jars on the class path by itself; this only triggers that once, before the display is created.
 */
public final class LwjglLibraryLoader {
    private static boolean loaded;

    private LwjglLibraryLoader() {
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Loads the LWJGL core library.
     *
     * @throws UnsatisfiedLinkError if no native library fits this platform.
     */
    public static void load() {
        Library.initialize();
        loaded = true;
    }
}
