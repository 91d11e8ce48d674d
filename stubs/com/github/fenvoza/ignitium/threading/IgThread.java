// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.threading;

public class IgThread extends Thread {
    public IgThread(String name) {
        super(name);
    }

    /** Registers this thread as a shutdown hook of the JVM. */
    public void asShutdownHook() {
        Runtime.getRuntime().addShutdownHook(this);
    }
}
