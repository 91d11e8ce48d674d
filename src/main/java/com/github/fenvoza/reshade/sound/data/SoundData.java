/*
 * Contract for a decoded sound: loadSound reads an input stream, after which the getters report
 * its sample bytes, duration, format and sample rate.
 */
package com.github.fenvoza.reshade.sound.data;

import com.github.fenvoza.ignitium.assets.sound.SoundException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.annotation.Nonnull;

public interface SoundData {
    @Nonnull
    ByteBuffer getData();

    double getDuration();

    int getFormat();

    int getRate();

    void loadSound(@Nonnull InputStream input)
            throws IOException, SoundException;
}
