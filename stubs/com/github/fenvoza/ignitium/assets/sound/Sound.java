// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.assets.sound;

import com.github.fenvoza.ignitium.assets.Assets;
import com.github.fenvoza.ignitium.assets.sound.codec.SoundCodec;
import com.github.fenvoza.ignitium.resource.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A sound read from a resource; its format comes from the file extension. The first play creates
 * the codec registered for that format in {@link Assets#getManager()} and sets it up.
 */
public class Sound {
    private final Resource resource;
    private final SoundFormat format;
    private SoundCodec codec;

    public Sound(@Nonnull Resource resource) throws SoundException {
        this.resource = resource;
        this.format = SoundFormat.byPath(resource.getPath());
    }

    @Nonnull
    public SoundFormat getFormat() {
        return this.format;
    }

    @Nonnull
    public InputStream newInputStream() throws IOException {
        return this.resource.newInputStream();
    }

    /**
     * @return the codec playing this sound, or null before the first play
     */
    @Nullable
    public SoundCodec getCodec() {
        return this.codec;
    }

    public void play(@Nonnull PlayMode playMode) throws SoundException {
        if (this.codec == null) {
            Class<? extends SoundCodec> codecClass = Assets.getManager().getCodec(this.format);
            if (codecClass == null) {
                throw new SoundException("No codec registered for " + this.format);
            }
            SoundCodec created;
            try {
                created = codecClass.getConstructor(Sound.class).newInstance(this);
            } catch (InvocationTargetException exception) {
                throw new SoundException(exception.getCause());
            } catch (ReflectiveOperationException exception) {
                throw new SoundException(exception);
            }
            created.setup();
            this.codec = created;
        }
        this.codec.play(playMode);
    }

    public void stop() {
        if (this.codec != null) {
            this.codec.stop();
        }
    }

    public enum PlayMode {
        /** Plays once, to the end. */
        ONCE,
        /** Plays over and over until stopped. */
        LOOP
    }
}
