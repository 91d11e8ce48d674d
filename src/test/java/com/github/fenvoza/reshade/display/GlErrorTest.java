/*
 * Checks that an OpenGL error raised while drawing reaches listeners as a GlException, and that
 * the engine ends only once shutdown on exception is turned on. An anonymous listener records each
 * caught exception in a list and releases a latch on EngineEndEvent. The first phase runs with
 * shutdown off and checks the record, and the second turns shutdown on and waits for the end
 * event.
 */
package com.github.fenvoza.reshade.display;

import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.event.ExceptionCaughtEvent;
import com.github.fenvoza.reshade.event.engine.EngineEndEvent;
import com.github.fenvoza.reshade.exception.GlException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class GlErrorTest {
    @AfterAll
    static void stop() throws Exception {
        Engine.stop();
    }

    @Test
    void glErrorReachesListenersAndStopsLoopUnlessTurnedOff() throws Exception {
        List<Exception> caught = new CopyOnWriteArrayList<>();
        // A count of one lets the test wait, with a timeout, for the single end event.
        CountDownLatch ended = new CountDownLatch(1);
        Reshade.getListeners().add(new Listener() {
            public void onEvent(ExceptionCaughtEvent event) {
                caught.add(event.getException());
                // Turns off printing for each exception this listener sees, since the test expects
                // them.
                event.setShouldPrint(false);
            }

            public void onEvent(EngineEndEvent event) {
                ended.countDown();
            }
        });
        // With shutdown off, the first error must be reported without ending the run.
        Reshade.setShutdownOnException(false);
        Engine.start();
        // An enable call with a value that the test expects OpenGL to reject.
        Engine.draw(() -> GL11.glEnable(0xFFFF));
        // Two more frames pass before the recorded exceptions are inspected.
        Engine.frames(2);
        assertFalse(caught.isEmpty());
        assertInstanceOf(GlException.class, caught.get(0));

        Reshade.setShutdownOnException(true);
        // The app's drawing step is replaced, so the same error comes again while shutdown is on,
        // and the latch must reach zero within 10 seconds.
        Engine.APP.drawing = () -> GL11.glEnable(0xFFFF);
        assertTrue(ended.await(10, TimeUnit.SECONDS));
    }
}
