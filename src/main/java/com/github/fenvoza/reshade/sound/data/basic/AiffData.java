/*
 * Decodes a sound stream through Java Sound into the fields of AbstractSoundData. The whole stream
 * is read into one array sized from the frame count and converted to the destination byte layout.
 * The duration, OpenAL format and rate are then taken from the stream's AudioFormat. A stream that
 * Java Sound cannot recognise is rethrown as a SoundException.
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

public class AiffData extends AbstractSoundData {

    @Override
    public void loadSound(@Nonnull final InputStream input)
            throws IOException, SoundException {
        try (final AudioInputStream audioInput = AudioSystem.getAudioInputStream(input)) {
            final AudioFormat audioFormat = audioInput.getFormat();
            // The size is channels times frames times bits per sample over eight, e.g. 2 × 1000 ×
            // 16 / 8 = 4000 bytes.
            byte[] buf = new byte[audioFormat.getChannels()
                    * (int) audioInput.getFrameLength()
                    * audioFormat.getSampleSizeInBits() / 8];
            int read, total = 0;
            while ((read = audioInput.read(buf, total, buf.length - total)) != -1 && total < buf.length) {
                total += read;
            }
            data = convertAudioBytes(audioFormat, buf, audioFormat.getSampleSizeInBits() == 16);
            // Frames over rate gives seconds, e.g. 44100 frames at 44100 Hz is 1.0.
            duration = audioInput.getFrameLength() / audioFormat.getSampleRate();
            format = alFormatFor(audioFormat);
            sampleRate = (int) audioFormat.getSampleRate();
        } catch (final UnsupportedAudioFileException exception) {
            throw new SoundException(exception);
        }
    }
}
