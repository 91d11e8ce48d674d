// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.charset.sequence;

/** A set of allowed characters. */
public class CharSet {
    private final String characters;

    public CharSet(CharSequence characters) {
        this.characters = characters.toString();
    }

    public boolean contains(char ch) {
        return characters.indexOf(ch) >= 0;
    }
}
