package com.github.fenvoza.reshade.timer;

import com.github.fenvoza.reshade.lang.Updatable;

import javax.annotation.Nullable;

/**
 * Runs its runnable each time delay seconds of accumulated tick time pass, repeatCount times, then
 * stops itself.
 */
public class Task implements Updatable, Runnable {
    private final double delay;
    private final int repeatCount;
    private final Runnable runnable;
    private double elapsedTime;
    private int ranCount;
    private boolean running;

    /**
     * Creates a {@link Task} which should run once after a certain amount of {@code delay} passed.
     *
     * @param delay The number of seconds to wait before the {@link Task} should run.
     */
    public Task(final double delay) {
        this(delay, 1);
    }

    /**
     * Creates a {@link Task} which should run multiple times after a certain amount of {@code delay} passed.
     *
     * @param delay       The number of seconds to wait before the {@link Task} should run for a given amount of {@code repeatCount}
     *                    times.
     * @param repeatCount How often the {@link Task} should run before it is removed from the {@link Scheduler}.
     */
    public Task(final double delay, final int repeatCount) {
        this(delay, repeatCount, null);
    }

    /**
     * Creates a {@link Task} which should run multiple times after a certain amount of {@code delay} passed, and performs a
     * given {@link Runnable} when ran.
     *
     * @param delay       The number of seconds to wait before the {@link Task} should run for a given amount of {@code repeatCount}
     *                    times.
     * @param repeatCount How often the {@link Task} should run before it is removed from the {@link Scheduler}.
     * @param runnable    The operation to perform when the {@link Task} runs.
     */
    public Task(final double delay, final int repeatCount, @Nullable final Runnable runnable) {
        this.delay = delay;
        this.repeatCount = repeatCount;
        this.runnable = runnable;
    }

    /**
     * Creates a {@link Task} which should run once after a certain amount of {@code delay} passed, and performs a given {@link
     * Runnable} when ran.
     *
     * @param delay    The number of seconds to wait before the {@link Task} should run.
     * @param runnable The operation to perform when the {@link Task} runs.
     */
    public Task(final double delay, @Nullable final Runnable runnable) {
        this(delay, 1, runnable);
    }

    /**
     * @return The number of seconds elapsed since this {@link Task} was started or last ran.
     */
    public double elapsedTime() {
        return elapsedTime;
    }

    /**
     * @return The number of seconds to wait before the {@link Task} should run.
     */
    public double getDelay() {
        return delay;
    }

    /**
     * @return How many times this {@link Task} has ran.
     */
    public int getRanCount() {
        return ranCount;
    }

    /**
     * @return How often the {@link Task} should run before it is removed from the {@link Scheduler}.
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * @return {@code true} if the {@link Task} is currently active and is scheduled to run.
     */
    public boolean isRunning() {
        return running;
    }

    @Override
    public void onTick(final int delta) {
        // Delta is in milliseconds; 0.001 turns it into seconds, so 250 ms adds 0.25.
        elapsedTime += 0.001 * delta;
        if (elapsedTime() >= getDelay()) {
            run();
            // The overshoot past the delay is dropped, so repeated runs can drift later.
            elapsedTime = 0;
            ++ranCount;
            // The check follows the increment, so a repeatCount of 1 runs once and a repeatCount
            // of 0 also runs once.
            if (getRanCount() >= getRepeatCount()) {
                // stop() clears ranCount, so getRanCount reads 0 once the task has finished.
                stop();
            }
        }
    }

    /**
     * @return The fraction of time remaining before the {@link Task} runs.
     */
    public double remainingPercentage() {
        // With a delay of 0 this divides by zero and gives NaN or infinity.
        return 1 - elapsedTime() / getDelay();
    }

    /**
     * @return The number of seconds remaining before the {@link Task} runs.
     */
    public double remainingTime() {
        return getDelay() - elapsedTime();
    }

    @Override
    public void run() {
        // A null runnable makes running a no-op; subclasses can override run instead.
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Starts the {@link Task}.
     */
    public void start() {
        // Restarting resets the progress of any run already in progress.
        elapsedTime = 0;
        ranCount = 0;
        running = true;
    }

    /**
     * Ends the {@link Task}.
     */
    public void stop() {
        elapsedTime = 0;
        ranCount = 0;
        running = false;
    }
}
