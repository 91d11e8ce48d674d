// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.input;

/** Keyboard keys. Left and right modifier keys share one constant each. */
public enum Key {
    KEY_A, KEY_B, KEY_C, KEY_D, KEY_E, KEY_F, KEY_G, KEY_H, KEY_I, KEY_J, KEY_K, KEY_L, KEY_M,
    KEY_N, KEY_O, KEY_P, KEY_Q, KEY_R, KEY_S, KEY_T, KEY_U, KEY_V, KEY_W, KEY_X, KEY_Y, KEY_Z,
    KEY_0, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9,
    KEY_SPACE, KEY_ENTER, KEY_TAB, KEY_ESCAPE, KEY_BACK_SPACE, KEY_DELETE, KEY_HOME, KEY_END,
    KEY_LEFT, KEY_RIGHT, KEY_UP, KEY_DOWN,
    KEY_SHIFT, KEY_CONTROL, KEY_ALT
}
