// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.activity.logging;

import java.io.PrintStream;

public final class XLogger {
    private XLogger() {
    }

    /** Prints a line to standard output; a Throwable prints its stack trace. */
    public static void println(Object value) {
        print(System.out, value);
    }

    /** Prints a line to standard error; a Throwable prints its stack trace. */
    public static void warnln(Object value) {
        print(System.err, value);
    }

    private static void print(PrintStream out, Object value) {
        if (value instanceof Throwable) {
            ((Throwable) value).printStackTrace(out);
        } else {
            out.println(value);
        }
    }
}
