// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.input;

/** A mouse button; buttons with the same id are equal. */
public class MouseButton {
    public static final MouseButton LEFT = new MouseButton(0, "Left");
    public static final MouseButton RIGHT = new MouseButton(1, "Right");
    public static final MouseButton MIDDLE = new MouseButton(2, "Middle");

    private final int id;
    private final String name;

    public MouseButton(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MouseButton && ((MouseButton) other).id == id;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(id);
    }

    @Override
    public String toString() {
        return name;
    }
}
