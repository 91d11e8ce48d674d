// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets.font;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A font that can measure text; subclasses give the metrics.
 */
public abstract class Font {
    /**
     * @return the width in pixels of the text on one line
     */
    public abstract int getWidth(@Nonnull String text);

    /**
     * @return the height in pixels of one line
     */
    public abstract int getHeight();

    /**
     * @return this font in the given style
     */
    @Nonnull
    public abstract Font derive(@Nonnull FontStyle style);

    /**
     * @return the height of the text, one line height per line ('\n' separated)
     */
    public int getHeight(@Nonnull String text) {
        return text.split("\n", -1).length * getHeight();
    }

    /**
     * Breaks the text at spaces into lines no wider than maxWidth; a word wider than that on its
     * own is broken between characters.
     */
    @Nonnull
    public String[] wrapString(@Nonnull String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ", -1)) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (getWidth(candidate) <= maxWidth) {
                line.setLength(0);
                line.append(candidate);
                continue;
            }
            if (line.length() > 0) {
                lines.add(line.toString());
                line.setLength(0);
            }
            for (char ch : word.toCharArray()) {
                if (line.length() > 0 && getWidth(line.toString() + ch) > maxWidth) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                line.append(ch);
            }
        }
        lines.add(line.toString());
        return lines.toArray(new String[0]);
    }

    public enum FontStyle {
        PLAIN,
        BOLD,
        ITALIC
    }
}
