/*
 * An event carrying one typed character, fixed at construction and read back through getChar.
 */
package com.github.fenvoza.reshade.event.input;

import com.github.fenvoza.reshade.event.NexusEvent;

/**
 * A character typed on the keyboard.
 */
public class CharInputEvent extends NexusEvent {

    private final char character;

    public CharInputEvent(char character) {
        this.character = character;
    }

    public char getChar() {
        return character;
    }

}
