// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.worker;

public final class ParseWorker {
    private ParseWorker() {
    }

    public static boolean isInt(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException exception) {
            return false;
        }
    }

    public static int toInt(String text) {
        return Integer.parseInt(text);
    }
}
