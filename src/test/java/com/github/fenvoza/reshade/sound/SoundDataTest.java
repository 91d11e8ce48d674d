/*
 * Writes known signed PCM samples as WAV and AIFF files with Java Sound, then checks that WavData
 * and AiffData decode them to the right OpenAL format, rate, duration and sample bytes. encode is
 * shared with SoundPlayTest for writing test files. The gzip case checks that a stream reporting
 * little available data is still read whole, and a text stream must be rejected.
 */
package com.github.fenvoza.reshade.sound;

import com.github.fenvoza.ignitium.assets.sound.SoundException;
import com.github.fenvoza.reshade.sound.data.SoundData;
import com.github.fenvoza.reshade.sound.data.basic.AiffData;
import com.github.fenvoza.reshade.sound.data.basic.WavData;
import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SoundDataTest {
    /** The signed samples (interleaved) saved as a WAV or AIFF file at 8000 Hz. */
    static byte[] encode(AudioFileFormat.Type type, int bits, int channels, short[] samples) throws IOException {
        // Bytes are laid out little-endian to match the signed little-endian AudioFormat at 533.
        // The writer turns them into each file type's own byte order.
        ByteBuffer pcm = ByteBuffer.allocate(samples.length * bits / 8).order(ByteOrder.LITTLE_ENDIAN);
        for (short sample : samples) {
            if (bits == 8) {
                pcm.put((byte) sample);
            } else {
                pcm.putShort(sample);
            }
        }
        AudioFormat format = new AudioFormat(8000, bits, channels, true, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm.array()), format,
                samples.length / channels), type, out);
        return out.toByteArray();
    }

    @Test
    void decodesPcmToAlFormatRateDurationAndNativeSamples() throws Exception {
        short[] wide = {0, 1, -1, 0x1234, Short.MIN_VALUE, Short.MAX_VALUE, -300, 300};
        short[] narrow = {0, 1, -1, 64, Byte.MIN_VALUE, Byte.MAX_VALUE, -30, 30};
        for (AudioFileFormat.Type type : List.of(AudioFileFormat.Type.WAVE, AudioFileFormat.Type.AIFF)) {
            for (int bits = 8; bits <= 16; bits += 8) {
                for (int channels = 1; channels <= 2; channels++) {
                    String at = type + " " + bits + " bit " + channels + " ch";
                    short[] samples = bits == 8 ? narrow : wide;
                    SoundData data = type == AudioFileFormat.Type.WAVE ? new WavData() : new AiffData();
                    data.loadSound(new ByteArrayInputStream(encode(type, bits, channels, samples)));
                    // OpenAL's MONO8, MONO16, STEREO8 and STEREO16 are consecutive. Example:
                    // 16-bit stereo gives MONO8 + 2 + 1, which is STEREO16.
                    assertEquals(AL10.AL_FORMAT_MONO8 + (channels - 1) * 2 + bits / 16, data.getFormat(), at);
                    assertEquals(8000, data.getRate(), at);
                    // Example: 8 stereo samples are 4 frames, which at 8000 Hz is 0.0005 seconds.
                    assertEquals(samples.length / channels / 8000.0, data.getDuration(), 1e-6, at);
                    // duplicate reads without moving the data buffer's own position. Native order
                    // matches how 16-bit samples are expected in memory.
                    ByteBuffer out = data.getData().duplicate().order(ByteOrder.nativeOrder());
                    for (short sample : samples) {
                        // 8-bit data must come out unsigned, offset by 128: -1 becomes 127 and
                        // Byte.MIN_VALUE becomes 0.
                        assertEquals(bits == 8 ? sample + 128 : sample, bits == 8 ? out.get() & 0xFF : out.getShort(), at);
                    }
                    assertFalse(out.hasRemaining(), at);
                }
            }
        }
        // A gzip stream reports one byte available, so the buffered stream reports only part.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            // 20000 silent 16-bit samples make 40000 PCM bytes, the count checked at 569.
            out.write(encode(AudioFileFormat.Type.WAVE, 16, 1, new short[20000]));
        }
        SoundData data = new WavData();
        data.loadSound(new BufferedInputStream(new GZIPInputStream(new ByteArrayInputStream(zipped.toByteArray()))));
        assertEquals(40000, data.getData().remaining());
    }

    @Test
    void nonAudioStreamThrowsSoundException() {
        byte[] text = "no sound in here, only some text".getBytes();
        assertThrows(SoundException.class, () -> new WavData().loadSound(new ByteArrayInputStream(text)));
        assertThrows(SoundException.class, () -> new AiffData().loadSound(new ByteArrayInputStream(text)));
    }
}
