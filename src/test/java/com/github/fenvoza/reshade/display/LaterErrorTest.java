/*
 * Checks how exceptions thrown by tasks passed to Reshade.invokeLater are handled. With shutdown
 * on exception turned off, an Exception is reported to listeners and the run goes on, while an
 * AssertionError thrown the same way still ends it. The listener records caught exceptions and
 * releases a latch on EngineEndEvent, as in the GL error test.
 */
package com.github.fenvoza.reshade.display;

import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.event.ExceptionCaughtEvent;
import com.github.fenvoza.reshade.event.engine.EngineEndEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class LaterErrorTest {
    @AfterAll
    static void stop() throws Exception {
        Engine.stop();
    }

    @Test
    void errorInLaterRunnableEndsRunEvenWhenExceptionsAreKept() throws Exception {
        List<Exception> caught = new CopyOnWriteArrayList<>();
        CountDownLatch ended = new CountDownLatch(1);
        Reshade.getListeners().add(new Listener() {
            public void onEvent(ExceptionCaughtEvent event) {
                caught.add(event.getException());
                event.setShouldPrint(false);
            }

            public void onEvent(EngineEndEvent event) {
                ended.countDown();
            }
        });
        Reshade.setShutdownOnException(false);
        Engine.start();
        Reshade.invokeLater(() -> {
            throw new IllegalStateException("kept");
        });
        // Three frames pass before counting, so the queued task has had frames to run in.
        Engine.frames(3);
        // Exactly one exception was caught, and the latch still at one shows that no end event has
        // fired.
        assertEquals(1, caught.size());
        assertEquals(1, ended.getCount());
        Reshade.invokeLater(() -> {
            // An Error rather than an Exception, which the test expects to end the run although
            // shutdown on exception is still off.
            throw new AssertionError("stops");
        });
        assertTrue(ended.await(10, TimeUnit.SECONDS));
    }
}
