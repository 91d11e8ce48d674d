/*
 * Checks that setting the window's should-close flag ends the engine run, by waiting up to ten
 * seconds for an EngineEndEvent after starting the engine through Engine.
 */
package com.github.fenvoza.reshade.display;

import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.event.engine.EngineEndEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CloseRequestTest {
    @AfterAll
    static void stop() throws Exception {
        Engine.stop();
    }

    @Test
    void closeRequestEndsRun() throws Exception {
        CountDownLatch ended = new CountDownLatch(1);
        // Added before Engine.start, so the end event cannot fire before anyone listens.
        Reshade.getListeners().add(new Listener() {
            public void onEvent(EngineEndEvent event) {
                ended.countDown();
            }
        });
        Engine.start();
        // The flag is set inside the engine loop, on the thread that owns the window.
        Engine.run(() -> GLFW.glfwSetWindowShouldClose(Reshade.getDisplay().getWindowId(), true));
        assertTrue(ended.await(10, TimeUnit.SECONDS));
    }
}
