package com.github.fenvoza.reshade;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.reshade.lang.Application;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs the engine as a game does, an {@link Application} handed to {@link Reshade#run()}, on a
 * thread of its own, and hands work to its loop. One engine run per test class (one JVM each).
 */
public final class Engine implements Application {
    public static final Engine APP = new Engine();
    private static final CountDownLatch setUp = new CountDownLatch(1);
    private static Thread thread;
    public volatile Runnable drawing = () -> { };
    public volatile int ticks;
    private volatile int drawn;

    public static void start() throws InterruptedException {
        Reshade.setCloseOperation(Reshade.CloseOperation.DISPOSE_ENGINE);
        Reshade.setApplication(APP);
        thread = new Thread(Reshade::run, "engine");
        thread.start();
        if (!setUp.await(30, TimeUnit.SECONDS)) {
            throw new IllegalStateException("engine did not start");
        }
    }

    public static void stop() throws InterruptedException {
        Reshade.shutdown();
        thread.join(10000);
    }

    /** Runs the work in the engine loop and waits for its result. */
    public static <T> T on(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        Reshade.invokeLater(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    public static void run(Runnable work) throws Exception {
        on(() -> {
            work.run();
            return null;
        });
    }

    /** Waits until the application has drawn the given count of further frames. */
    public static void frames(int count) throws Exception {
        int target = APP.drawn + count;
        long end = System.currentTimeMillis() + 20000;
        while (APP.drawn < target && System.currentTimeMillis() < end) {
            Thread.sleep(2);
        }
    }

    /** Draws with the given work each frame, then reads the last shown frame back. */
    public static Image draw(Runnable work) throws Exception {
        APP.drawing = work;
        frames(3);
        Image image = on(() -> Reshade.getDisplay().takeScreenshot());
        APP.drawing = () -> { };
        return image;
    }

    /** The RGB of a pixel of the image, origin top left. */
    public static int rgb(Image image, int x, int y) {
        return image.getPixel(x, y) & 0xFFFFFF;
    }

    @Override
    public void setup() {
        setUp.countDown();
    }

    @Override
    public void draw() {
        this.drawing.run();
        this.drawn++;
    }

    @Override
    public void onTick(int delta) {
        this.ticks++;
    }
}
