// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.sys;

import com.github.fenvoza.ignitium.sys.enumeration.Os;

import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.util.Locale;

public final class XSystem {
    private XSystem() {
    }

    /** Ends the process. */
    public static void exit() {
        System.exit(0);
    }

    /** The operating system, from the os.name property. */
    public static Os getOs() {
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (name.startsWith("windows")) {
            return Os.WINDOWS;
        } else if (name.startsWith("mac") || name.startsWith("darwin")) {
            return Os.MAC;
        } else if (name.startsWith("linux")) {
            return Os.LINUX;
        } else if (name.startsWith("sunos") || name.startsWith("solaris")) {
            return Os.SOLARIS;
        }
        return Os.UNKNOWN;
    }

    /** The default screen as AWT reports it now (0 x 0 where AWT is headless). */
    public static Desktop getDesktop() {
        if (GraphicsEnvironment.isHeadless()) {
            return new Desktop(0, 0);
        }
        DisplayMode mode = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
        return new Desktop(mode.getWidth(), mode.getHeight());
    }

    public static final class Desktop {
        private final int width;
        private final int height;

        private Desktop(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
