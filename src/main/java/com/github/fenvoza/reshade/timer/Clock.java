/*
 * Tracks time in milliseconds since construction, the gap between calculateDelta calls, and a tick
 * rate sampled about once per second. onTick must be called once per frame for elapsedTicks,
 * elapsedSeconds and getFPS to advance.
 */
package com.github.fenvoza.reshade.timer;

public class Clock {
    private final long clockStart;
    private double elapsedSeconds;
    private int delta, elapsedTicks, fps, ticksThisSecond;
    private long lastTime, lastFrame;

    public Clock() {
        clockStart = getTime();
        lastFrame = clockStart;
    }

    /**
     * Calculates the time between previous tick and current tick in milli-seconds.
     */
    public int calculateDelta() {
        // The first call measures from the clock's construction.
        delta = (int) (getTime() - lastFrame);
        lastFrame = getTime();
        return delta;
    }

    public double elapsedSeconds() {
        return elapsedSeconds;
    }

    public int elapsedTicks() {
        return elapsedTicks;
    }

    public int getDelta() {
        return delta;
    }

    public int getFPS() {
        return fps;
    }

    public long getStartTime() {
        return clockStart;
    }

    public long getTime() {
        // Whole milliseconds from the monotonic nanosecond timer, e.g. 5,000,000 ns gives 5.
        return System.nanoTime() / 1000 / 1000;
    }

    public void onTick() {
        // Once more than 1000 ms have passed since the last sample, the ticks counted in that
        // window become the FPS value and the window restarts.
        if (getTime() - lastTime > 1000) {
            fps = ticksThisSecond;
            ticksThisSecond = 0;
            lastTime = getTime();
        }
        elapsedSeconds = ((double) (getTime() - getStartTime()) / 1000);
        ++elapsedTicks;
        ++ticksThisSecond;
    }
}
