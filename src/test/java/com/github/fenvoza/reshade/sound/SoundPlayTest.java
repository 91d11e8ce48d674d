/*
 * Writes a half-second 8000 Hz sine tone as a WAV into the test class's package directory on the
 * classpath, then starts the engine. The test plays the file through Sound, checks the AlCodec
 * behind it for setup, playback, duration and seeking, and then checks that looped playback
 * outlasts the file's length.
 */
package com.github.fenvoza.reshade.sound;

import com.github.fenvoza.ignitium.assets.sound.Sound;
import com.github.fenvoza.ignitium.resource.Resource;
import com.github.fenvoza.reshade.Engine;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import javax.sound.sampled.AudioFileFormat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SoundPlayTest {
    @BeforeAll
    static void start() throws Exception {
        short[] tone = new short[4000]; // 0.5 s at 8000 Hz
        for (int i = 0; i < tone.length; i++) {
            // A step of a quarter radian per sample, with an amplitude of 8000, well inside the
            // short range.
            tone[i] = (short) (Math.sin(i / 4.0) * 8000);
        }
        // getResource("") resolves to this package's directory, so the Resource path at 617 finds
        // the written file. Path.of needs that directory to be on a file system rather than inside
        // a jar.
        Path dir = Path.of(SoundPlayTest.class.getResource("").toURI());
        Files.write(dir.resolve("tone.wav"), SoundDataTest.encode(AudioFileFormat.Type.WAVE, 16, 1, tone));
        Engine.start();
    }

    @AfterAll
    static void stop() throws Exception {
        Engine.stop();
    }

    @Test
    void playsStopsLoopsAndSeeks() throws Exception {
        Sound sound = new Sound(new Resource("com/github/fenvoza/reshade/sound/tone.wav"));
        AlCodec codec = Engine.on(() -> {
            sound.play(Sound.PlayMode.ONCE);
            return (AlCodec) sound.getCodec();
        });
        Engine.run(() -> {
            assertTrue(codec.isSetUp());
            assertTrue(codec.isPlaying());
            assertEquals(Duration.ofMillis(500), codec.getDuration());
            codec.setPosition(Duration.ofMillis(300));
            long position = codec.getPosition().toMillis();
            // After seeking to 300 ms, the position must lie between the seek point and the 500 ms
            // end.
            assertTrue(position >= 300 && position < 500, "position " + position);
            sound.stop();
            assertFalse(codec.isPlaying());
            sound.play(Sound.PlayMode.LOOP);
        });
        // 800 ms is longer than the 500 ms tone, so the sound can only still be playing if it
        // loops.
        Thread.sleep(800);
        Engine.run(() -> {
            assertTrue(codec.isPlaying(), "still looping past its length");
            sound.stop();
        });
    }
}
