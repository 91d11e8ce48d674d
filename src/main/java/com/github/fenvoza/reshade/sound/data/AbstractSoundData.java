package com.github.fenvoza.reshade.sound.data;

import com.github.fenvoza.ignitium.memory.Bufferer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.annotation.Nonnull;
import javax.sound.sampled.AudioFormat;

import org.lwjgl.openal.AL10;

/**
 * Base for loaders that fill the four fields in loadSound; getters return them unchanged, so
 * values stay at their defaults until a load succeeds.
 */
public abstract class AbstractSoundData implements SoundData {
    protected ByteBuffer data;
    protected double duration;
    protected int format;
    protected int sampleRate;

    @Nonnull
    @Override
    public ByteBuffer getData() {
        return data;
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public int getFormat() {
        return format;
    }

    @Override
    public int getRate() {
        return sampleRate;
    }

    /**
     * @return The OpenAL buffer format (mono/stereo, 8/16 bit) matching the given {@link AudioFormat}, or {@code -1}.
     */
    protected int alFormatFor(@Nonnull final AudioFormat audioFormat) {
        // Only 1 or 2 channels at 8 or 16 bits map to a format; anything else yields -1.
        if (audioFormat.getChannels() == 1) {
            if (audioFormat.getSampleSizeInBits() == 8) {
                return AL10.AL_FORMAT_MONO8;
            }
            if (audioFormat.getSampleSizeInBits() == 16) {
                return AL10.AL_FORMAT_MONO16;
            }
        } else if (audioFormat.getChannels() == 2) {
            if (audioFormat.getSampleSizeInBits() == 8) {
                return AL10.AL_FORMAT_STEREO8;
            }
            if (audioFormat.getSampleSizeInBits() == 16) {
                return AL10.AL_FORMAT_STEREO16;
            }
        }
        return -1;
    }

    @Nonnull
    protected ByteBuffer convertAudioBytes(@Nonnull final AudioFormat format, @Nonnull final byte[] audioBytes,
                                           final boolean sixteenBit) {
        // Same length as the input, so every source byte has a destination slot.
        final ByteBuffer dest = Bufferer.newByteBuffer(audioBytes.length);
        final ByteBuffer src = ByteBuffer.wrap(audioBytes);
        // The source is read in the format's own byte order (AIFF is big-endian, WAV little-endian)
        // and 16-bit samples are written in the destination's native order.
        src.order(format.isBigEndian() ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        if (sixteenBit) {
            final ShortBuffer dest_short = dest.asShortBuffer();
            final ShortBuffer src_short = src.asShortBuffer();
            while (src_short.hasRemaining()) {
                dest_short.put(src_short.get());
            }
        } else {
            // 8-bit path: signed samples are shifted by 128 to unsigned, unsigned ones are copied
            // unchanged.
            while (src.hasRemaining()) {
                byte b = src.get();
                if (format.getEncoding() == AudioFormat.Encoding.PCM_SIGNED) {
                    b += 128;
                }
                dest.put(b);
            }
        }
        // Rewind so the caller reads from position 0, not from the end where the copy left it.
        dest.rewind();
        return dest;
    }
}
