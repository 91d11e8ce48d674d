/*
 * Drives one full engine run on the test thread. An application counts its setup, draw and tick
 * calls plus work queued from setup, and shuts down at the fifth tick. The test then checks those
 * counts, the order of the lifecycle events a listener caught, and that the display was destroyed.
 */
package com.github.fenvoza.reshade;

import com.github.fenvoza.ignitium.event.Event;
import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.ignitium.exception.SystemError;
import com.github.fenvoza.reshade.lang.Application;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class LifecycleTest {
    @Test
    void runsSetupDrawTickAndLaterThenEndsOnShutdown() {
        // With no application set yet, run is expected to fail with a SystemError rather than
        // start.
        assertThrows(SystemError.class, Reshade::run);

        List<String> expected = List.of("DisplayPreCreateEvent", "DisplayPostCreateEvent", "EngineStartEvent",
                "DisplayDestroyEvent", "EngineEndEvent");
        List<String> seen = new ArrayList<>();
        // Indexes 0 to 3 count setup, draw, tick, and the work that setup queues with invokeLater.
        int[] counts = new int[4];
        Reshade.getListeners().add(new Listener() {
            public void onEvent(Event event) {
                if (expected.contains(event.getClass().getSimpleName())) {
                    seen.add(event.getClass().getSimpleName());
                }
            }
        });
        Reshade.setCloseOperation(Reshade.CloseOperation.DISPOSE_ENGINE);
        Reshade.setApplication(new Application() {
            public void setup() {
                counts[0]++;
                Reshade.invokeLater(() -> counts[3]++);
            }

            public void draw() {
                counts[1]++;
            }

            public void onTick(int delta) {
                // Pre-increment makes the fifth tick the one that shuts down; the assertions
                // expect five draws alongside it.
                if (++counts[2] == 5) {
                    Reshade.shutdown();
                }
            }
        });
        Reshade.run();

        assertEquals(1, counts[0]);
        assertEquals(5, counts[1]);
        assertEquals(5, counts[2]);
        assertEquals(1, counts[3]);
        assertEquals(expected, seen);
        assertFalse(Reshade.getDisplay().isCreated());
    }
}
