/*
 * Decodes a sound stream through Java Sound into the fields of AbstractSoundData, like AiffData
 * except that the array is sized from the frame count only when that count is known. The bytes are
 * converted to the destination layout. Duration, OpenAL format (-1 when no channel and bit-size
 * pair matches) and the integer sample rate then come from the stream's AudioFormat. An
 * unrecognised stream becomes a SoundException.
 */
package com.github.fenvoza.reshade.sound.data.basic;

import com.github.fenvoza.ignitium.assets.sound.SoundException;
import com.github.fenvoza.reshade.sound.data.AbstractSoundData;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nonnull;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class WavData extends AbstractSoundData {
    @Override
    public void loadSound(@Nonnull final InputStream input)
            throws IOException, SoundException {
        try (final AudioInputStream audioInput = AudioSystem.getAudioInputStream(input)) {
            final AudioFormat audioFormat = audioInput.getFormat();
            // The size is worked out from the frame count; available(), which a buffered or
            // archived stream may report for only part of the data, is used only when the frame
            // count is unknown.
            int available = audioInput.available();
            if (audioInput.getFrameLength() != AudioSystem.NOT_SPECIFIED) {
                // E.g. mono, 22050 frames, 8 bits: 1 × 22050 × 8 / 8 = 22050 bytes.
                available = audioInput.getFormat().getChannels()
                        * (int) audioInput.getFrameLength() * audioInput.getFormat()
                        .getSampleSizeInBits() / 8;
            }
            byte[] buffer = new byte[available];

            int read, total = 0;
            // Reads until the array is full or the stream ends; if the stream ends early, the rest
            // of the array stays zero.
            while ((read = audioInput.read(buffer, total, buffer.length - total)) != -1 && total < buffer.length) {
                total += read;
            }
            data = convertAudioBytes(audioFormat, buffer, audioFormat.getSampleSizeInBits() == 16);
            duration = audioInput.getFrameLength() / audioFormat.getSampleRate();
            format = alFormatFor(audioFormat);
            sampleRate = (int) audioFormat.getSampleRate();
        } catch (final UnsupportedAudioFileException exception) {
            throw new SoundException(exception);
        }
    }
}
