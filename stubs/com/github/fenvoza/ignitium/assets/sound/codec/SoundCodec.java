// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets.sound.codec;

import com.github.fenvoza.ignitium.assets.sound.Sound;
import com.github.fenvoza.ignitium.assets.sound.SoundException;

import javax.annotation.Nonnull;

/**
 * Plays one sound. Implementations have a public constructor taking that {@link Sound}; the sound
 * calls {@link #setup()} once before the first {@link #play(Sound.PlayMode)}.
 */
public interface SoundCodec {
    void setup() throws SoundException;

    void play(@Nonnull Sound.PlayMode playMode);

    void stop();
}
