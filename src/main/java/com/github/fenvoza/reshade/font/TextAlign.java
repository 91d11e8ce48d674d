package com.github.fenvoza.reshade.font;

/**
 * Horizontal alignment of a text inside an area.
 */
public enum TextAlign {
    LEFT,
    CENTER,
    RIGHT;

    /**
     * Returns where a text starts, measured from the left edge of the area.
     *
     * @param width     area width.
     * @param textWidth text width.
     * @param padding   distance kept from the left or right edge.
     * @return the text's offset from the left edge.
     */
    public double calculateXOffset(int width, int textWidth, int padding) {
        switch (this) {
            case CENTER:
                return (width - textWidth) / 2.0;
            case RIGHT:
                return width - textWidth - padding;
            default:
                return padding;
        }
    }
}
