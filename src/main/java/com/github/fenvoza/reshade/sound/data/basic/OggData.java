/*
 * Decodes a whole Ogg stream into 16-bit PCM in a new byte buffer, then sets the inherited data,
 * duration, OpenAL format and sample rate fields from the decoder's reported channel count and
 * rate.
 */
package com.github.fenvoza.reshade.sound.data.basic;

import com.github.fenvoza.ignitium.assets.ext.sound.internal.OggInputStream;
import com.github.fenvoza.ignitium.memory.Bufferer;
import com.github.fenvoza.ignitium.worker.StreamWorker;
import com.github.fenvoza.reshade.sound.data.AbstractSoundData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.annotation.Nonnull;

import org.lwjgl.openal.AL10;

public class OggData extends AbstractSoundData {
    @Override
    public void loadSound(@Nonnull InputStream input)
        throws IOException {
        OggInputStream sound = new OggInputStream(input);
        // The channel and rate getters are called inside this block, before the decoder is closed.
        try (sound) {
            final byte[] audio = StreamWorker.asBytes(sound);
            int channels = sound.getChannels();
            // Trim to a whole number of 16-bit sample frames
            final int length = audio.length - audio.length % (channels > 1 ? 4 : 2);
            final ByteBuffer data = Bufferer.newByteBuffer(length);
            data.put(audio, 0, length);
            // Flipping sets the limit to length and the position to zero, so readers see only the
            // copied bytes.
            data.flip();
            this.data = data;
            // Fractional seconds are kept; for example, 352800 bytes of stereo at 44100 Hz gives
            // 88200 frames and 2 seconds, and 22050 frames give 0.5.
            this.duration =
                (double) (length / (2 * channels)) / sound.getSampleRate();
            // Any count above one channel maps to the stereo format.
            this.format = channels > 1 ? AL10.AL_FORMAT_STEREO16 : AL10.AL_FORMAT_MONO16;
            this.sampleRate = sound.getSampleRate();
        }
    }
}
