/*
 * Plays one Sound through OpenAL. setup loads the sound's bytes into a SoundData matching its
 * format, uploads them to a new buffer, attaches that buffer to a new source and sets the source
 * and listener vectors. The playback, gain, pitch and seek methods then act on that source, so
 * setup must run first; before it, the source id is 0. The vector buffers are built once in the
 * constructor and sent on each setup; play resends the source position.
 */
package com.github.fenvoza.reshade.sound;

import com.github.fenvoza.ignitium.assets.sound.Sound;
import com.github.fenvoza.ignitium.assets.sound.SoundException;
import com.github.fenvoza.ignitium.assets.sound.SoundFormat;
import com.github.fenvoza.ignitium.assets.sound.codec.SoundCodec;
import com.github.fenvoza.ignitium.memory.Bufferer;
import com.github.fenvoza.reshade.sound.data.SoundData;
import com.github.fenvoza.reshade.sound.data.basic.AiffData;
import com.github.fenvoza.reshade.sound.data.basic.WavData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.time.Duration;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;

public class AlCodec
    implements SoundCodec {
    private SoundData data;
    private FloatBuffer listenerOrientation;
    private FloatBuffer listenerPosition;
    private FloatBuffer listenerVelocity;
    private final Sound sound;
    private int source;
    private FloatBuffer sourcePosition;
    private FloatBuffer sourceVelocity;

    public AlCodec(@Nonnull Sound sound) {
        this.sound = sound;
        createBufferers();
    }

    @Nullable
    public SoundData createData(@Nonnull SoundFormat format) {
        // Only AIFF and WAV have a decoder; any other format yields null.
        if(format == SoundFormat.AIFF) {
            return new AiffData();
        }
        else if(format == SoundFormat.WAV) {
            return new WavData();
        }

        return null;
    }

    @Nullable
    public SoundData getData() {
        return data;
    }

    @Nonnull
    public Duration getDuration() {
        // Converts seconds to milliseconds, truncated toward zero: 2.3456 s gives 2345 ms.
        long millis = (long)(getData().getDuration() * 1_000d);
        return Duration.ofMillis(millis);
    }

    public double getGain() {
        return AL10.alGetSourcef(getSource(), AL10.AL_GAIN);
    }

    public double getPitch() {
        return AL10.alGetSourcef(getSource(), AL10.AL_PITCH);
    }

    @Nonnull
    public Duration getPosition() {
        // A paused or stopped source reports zero here, not its offset; AL_SEC_OFFSET is read only
        // in the playing state.
        if(isPlaying()) {
            float seconds = AL10.alGetSourcef(getSource(), AL11.AL_SEC_OFFSET);
            long millis = (long)(seconds * 1_000f);
            return Duration.ofMillis(millis);
        }

        return Duration.ZERO;
    }

    public int getSource() {
        return source;
    }

    public boolean isPlaying() {
        return AL10.alGetSourcei(getSource(), AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING;
    }

    /**
     * Source 0 is the unset default, since setup only assigns the source from alGenSources.
     */
    public boolean isSetUp() {
        return getData() != null && getSource() != 0;
    }

    public void play(@Nonnull Sound.PlayMode playMode) {
        // Looping is reapplied on every play, so a sound once played with LOOP stops looping when
        // it is next played in another mode.
        AL10.alSourcei(getSource(), AL10.AL_LOOPING, playMode == Sound.PlayMode.LOOP ? AL10.AL_TRUE : AL10.AL_FALSE);
        AL10.alSourcefv(getSource(), AL10.AL_POSITION, sourcePosition);
        AL10.alSourcePlay(getSource());
    }

    public void setGain(double gain) {
        AL10.alSourcef(getSource(), AL10.AL_GAIN, (float)gain);
    }

    public void setPitch(double pitch) {
        AL10.alSourcef(getSource(), AL10.AL_PITCH, (float)pitch);
    }

    public void setPosition(@Nonnull Duration position) {
        // Converts milliseconds to seconds, so 1500 ms becomes 1.5f.
        AL10.alSourcef(getSource(), AL11.AL_SEC_OFFSET, position.toMillis() / 1_000f);
    }

    public void setup()
        throws SoundException {
        int buffer = AL10.alGenBuffers();
        data = createData(sound.getFormat());
        if (data == null) {
            AL10.alDeleteBuffers(buffer);
            throw new SoundException("No sound data for format " + sound.getFormat());
        }
        source = AL10.alGenSources();

        // Try-with-resources closes the stream even when loading fails, and read errors surface as
        // SoundException.
        try(InputStream input = sound.newInputStream()) {
            getData().loadSound(input);
        }
        catch(IOException exception) {
            throw new SoundException(exception);
        }

        // The upload must follow loadSound, since the format, samples and rate all come from the
        // decoded data.
        AL10.alBufferData(buffer, getData().getFormat(), getData().getData(), getData().getRate());
        AL10.alSourcei(getSource(), AL10.AL_BUFFER, buffer);
        // Writes back the fresh source's own gain and pitch, so both keep the values OpenAL
        // already reports.
        setGain(getGain());
        setPitch(getPitch());
        AL10.alSourcefv(getSource(), AL10.AL_POSITION, sourcePosition);
        AL10.alSourcefv(getSource(), AL10.AL_VELOCITY, sourceVelocity);
        // Listener state belongs to the OpenAL context rather than to a source, so each setup
        // resets it for every sound playing in that context.
        AL10.alListenerfv(AL10.AL_POSITION, listenerPosition);
        AL10.alListenerfv(AL10.AL_VELOCITY, listenerVelocity);
        AL10.alListenerfv(AL10.AL_ORIENTATION, listenerOrientation);
    }

    public void stop() {
        AL10.alSourceStop(getSource());
    }

    protected void createBufferers() {
        // rewind returns the position to 0 after put so the OpenAL calls read all six floats; the
        // array is a facing vector (0, 0, -1) followed by an up vector (0, 1, 0).
        listenerOrientation = Bufferer.newFloatBuffer(6).put(new float[] { 0.0f, 0.0f, -1.0f, 0f, 1f, 0f }).rewind();
        listenerPosition = Bufferer.newFloatBuffer(3).put(new float[] { 0.0f, 0.0f, 0.0f }).rewind();
        listenerVelocity = Bufferer.newFloatBuffer(3).put(new float[] { 1.0f, 1.0f, 1.0f }).rewind();
        sourcePosition = Bufferer.newFloatBuffer(3).put(new float[] { 0.0f, 0.0f, 0.0f }).rewind();
        sourceVelocity = Bufferer.newFloatBuffer(3).put(new float[] { 0.5f, 0.5f, 0.5f }).rewind();
    }
}
