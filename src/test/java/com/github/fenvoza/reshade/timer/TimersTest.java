/*
 * Checks that Reshade's clock follows the engine loop and that the scheduler runs tasks after
 * their delay, the right number of times, and drops them afterwards. The clock and scheduler are
 * fetched once when the class loads and are used on the engine through Engine.run and Engine.on.
 * Timing checks use wall-clock sleeps with slack.
 */
package com.github.fenvoza.reshade.timer;

import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.jupiter.api.Assertions.*;

class TimersTest {
    private static final Clock clock = Reshade.getClock();
    private static final Scheduler scheduler = Reshade.getScheduler();

    @BeforeAll
    static void start() throws Exception {
        Engine.start();
    }

    @AfterAll
    static void stop() throws Exception {
        Engine.stop();
    }

    @Test
    void clockFollowsLoop() throws Exception {
        // All three values are read in one Engine.on call, so they describe the same moment of the
        // loop.
        double[] before = Engine.on(() -> new double[] {clock.elapsedTicks(), clock.elapsedSeconds(), Engine.APP.ticks});
        Thread.sleep(1500);
        double[] after = Engine.on(() -> new double[] {clock.elapsedTicks(), clock.elapsedSeconds(), Engine.APP.ticks});
        // The clock's tick count must advance exactly as far as the loop's own counter.
        assertEquals(after[2] - before[2], after[0] - before[0]);
        assertEquals(1.5, after[1] - before[1], 0.3);
        assertTrue(clock.getFPS() > 0);
        // Each frame now sleeps 30 ms. After two frames, the delta must reflect a slowed frame.
        Engine.APP.drawing = () -> sleep(30);
        Engine.frames(2);
        assertTrue(Engine.on(clock::getDelta) >= 30);
        // The empty hook restores full speed for the other tests.
        Engine.APP.drawing = () -> { };
        assertTrue(new Clock().calculateDelta() < 1000, "a new clock's first delta");
    }

    @Test
    void taskRunsAfterDelayRepeatCountTimesThenLeaves() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        AtomicLong firstRun = new AtomicLong();
        // A 0.2 second delay and 3 runs. compareAndSet from 0 records only the first run's time.
        Task task = new Task(0.2, 3, () -> {
            firstRun.compareAndSet(0, System.nanoTime());
            runs.incrementAndGet();
        });
        long added = System.nanoTime();
        Engine.run(() -> scheduler.add(task));
        assertTrue(task.isRunning());
        sleep(100);
        double remaining = Engine.on(task::remainingTime);
        assertTrue(remaining > 0 && remaining < 0.2, "remaining " + remaining);
        sleep(1400);
        assertEquals(3, runs.get());
        // 190 ms rather than 200 allows for timer granularity.
        assertTrue(firstRun.get() - added >= 190_000_000L);
        assertFalse(task.isRunning());
        assertFalse(Engine.on(() -> scheduler.contains(task)));

        // A single-run task with a 0.3 second delay. It is removed before it fires, so the count
        // stays at 3 after the 500 ms wait.
        Task removed = new Task(0.3, runs::incrementAndGet);
        Engine.run(() -> scheduler.add(removed));
        Engine.run(() -> scheduler.remove(removed));
        assertFalse(removed.isRunning());
        sleep(500);
        assertEquals(3, runs.get());
    }

    @Test
    void runningTaskSchedulesTheNext() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        Task second = new Task(0.05, runs::incrementAndGet);
        // The first task adds the second while it is running. The second must run exactly once and
        // then leave the scheduler.
        Engine.run(() -> scheduler.add(new Task(0.05, () -> scheduler.add(second))));
        sleep(500);
        assertEquals(1, runs.get());
        assertFalse(Engine.on(() -> scheduler.contains(second)));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException exception) {
            // Rethrown unchecked so sleep works inside Runnable lambdas such as the drawing hook
            // at 676.
            throw new IllegalStateException(exception);
        }
    }
}
