/*
 * Acts as the engine's static hub: it owns one shared display, keyboard, mouse, clock, scheduler,
 * screen, shaderer, font and image manager, plus the batcher, the application and the listener
 * list. run drives the whole lifecycle. It creates the display and fires start events, calls the
 * application's setup, then loops over draw, tick, the invokeLater queue and display sync until
 * shutdown. After the loop it destroys the display and fires end events. Events flow through
 * callEvents, first to listeners and then to the current Ui's handler; setApplication must come
 * before run, and the batcher can be swapped only while it is not drawing.
 */
package com.github.fenvoza.reshade;

import com.github.fenvoza.ignitium.activity.logging.XLogger;
import com.github.fenvoza.ignitium.assets.Assets;
import com.github.fenvoza.ignitium.assets.sound.SoundFormat;
import com.github.fenvoza.ignitium.collection.store.impl.XQueue;
import com.github.fenvoza.ignitium.event.Event;
import com.github.fenvoza.ignitium.event.Listener;
import com.github.fenvoza.ignitium.event.collection.ListenerList;
import com.github.fenvoza.ignitium.exception.SystemError;
import com.github.fenvoza.ignitium.sys.XSystem;
import com.github.fenvoza.ignitium.sys.enumeration.Os;
import com.github.fenvoza.ignitium.threading.IgThread;
import com.github.fenvoza.ignitium.worker.ArrayWorker;
import com.github.fenvoza.reshade.batcher.Batcher;
import com.github.fenvoza.reshade.batcher.exception.BatcherException;
import com.github.fenvoza.reshade.batcher.immediate.ImmediateArrayBatcher;
import com.github.fenvoza.reshade.event.ExceptionCaughtEvent;
import com.github.fenvoza.reshade.event.display.DisplayDestroyEvent;
import com.github.fenvoza.reshade.event.display.DisplayPostCreateEvent;
import com.github.fenvoza.reshade.event.display.DisplayPreCreateEvent;
import com.github.fenvoza.reshade.event.engine.EngineEndEvent;
import com.github.fenvoza.reshade.event.engine.EngineStartEvent;
import com.github.fenvoza.reshade.exception.DisplayException;
import com.github.fenvoza.reshade.exception.RenderException;
import com.github.fenvoza.reshade.font.FontManager;
import com.github.fenvoza.reshade.image.ImageManager;
import com.github.fenvoza.reshade.lang.Application;
import com.github.fenvoza.reshade.lwjgl.LwjglLibraryLoader;
import com.github.fenvoza.reshade.sound.AlCodec;
import com.github.fenvoza.reshade.timer.Clock;
import com.github.fenvoza.reshade.timer.Scheduler;
import com.github.fenvoza.reshade.ui.Screen;
import com.github.fenvoza.reshade.ui.Ui;
import com.github.fenvoza.sparkium.desktop.dialogs.AlertType;
import com.github.fenvoza.sparkium.desktop.dialogs.Dialogs;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings("unchecked")
public final class Reshade {
   private static final Clock clock = new Clock();
   private static final Display display = new Display();
   private static final FontManager fontManager = new FontManager();
   private static final ImageManager imageManager = new ImageManager();
   private static final ListenerList<Listener> listenerList = new ListenerList<>();
   private static final Keyboard keyboard = new Keyboard();
   private static final Mouse mouse = new Mouse();
   private static final Scheduler scheduler = new Scheduler();
   private static final Screen screen = new Screen();
   private static final Shaderer shaderer = new Shaderer();
   /**
    * Work handed in through invokeLater; the engine loop drains it completely once per frame,
    * after the tick.
    */
   private static final XQueue<Runnable> invokeLater = new XQueue<>();
   private static Application app;
   private static Batcher batcher = new ImmediateArrayBatcher();
   private static CloseOperation closeOperation = CloseOperation.EXIT;
   /**
    * shouldShutdown is set only by shutdown, which the JVM shutdown hook also calls, and is
    * checked at the top of each loop iteration; volatile, so a write from another thread is seen.
    */
   private static volatile boolean shouldShutdown, shutdownOnException = true;

   /**
    * <p>
    * Dispatches the given events to the {@link ListenerList listeners} and then to
    * the handler of the current {@link Ui}, if it did not change meanwhile.
    * </p>
    *
    * @param events
    *   The events to dispatch.
    */
   public static synchronized void callEvents(@Nonnull Event... events) {
      for (Event event : events) {
         // Records the active Ui before listeners run, so a listener that switches screens keeps
         // the event from reaching the newly shown Ui.
         Ui ui = Reshade.getScreen().currentUi();
         Reshade.getListeners().call(event);
         Ui currentUi = Reshade.getScreen().currentUi();
         if (currentUi != null) {
            // Identity comparison: the handler gets the event only if its Ui is the same object
            // that was active before the listeners ran.
            if (currentUi == ui) {
               currentUi.getHandler().call(event);
            }
         }
      }
   }

   /**
    * <p>Retrieves the {@link Reshade} application instance.</p>
    *
    * @return The current application instance
    */
   @Nullable
   public static Application getApplication() {
      return Reshade.app;
   }

   /**
    * <p>
    * Returns the current {@link Batcher} instance.
    * </p>
    *
    * @return The active batcher
    */
   @Nonnull
   public static Batcher getBatcher() {
      return Reshade.batcher;
   }

   /**
    * <p>
    * Retrieves the internal {@link Clock}.
    * </p>
    *
    * @return The application clock
    */
   @Nonnull
   public static Clock getClock() {
      return Reshade.clock;
   }

   /**
    * <p>
    * The close operation currently selected.
    * </p>
    *
    * @return The close operation
    */
   @Nonnull
   public static CloseOperation getCloseOperation() {
      return Reshade.closeOperation;
   }

   /**
    * <p>
    * Retrieves the active {@link Display} instance.
    * </p>
    *
    * @return The current display instance
    */
   @Nonnull
   public static Display getDisplay() throws DisplayException {
      // Always returns the single shared display; nothing here throws despite the declared
      // exception.
      return Reshade.display;
   }

   /**
    * <p>Retrieves the application {@link FontManager}.</p>
    *
    * @return The application font manager
    */
   @Nonnull
   public static FontManager getFontManager() {
      return Reshade.fontManager;
   }

   /**
    * <p>
    * Retrieves the internal {@link ImageManager}.
    * </p>
    *
    * @return The image manager
    */
   @Nonnull
   public static ImageManager getImageManager() {
      return Reshade.imageManager;
   }

   /**
    * <p>
    * Retrieves the queue of runnables to be run by the engine loop.
    * </p>
    *
    * @return The current invokation queue
    */
   @Nonnull
   public static synchronized XQueue<Runnable> getInvokationQueue() {
      return Reshade.invokeLater;
   }

   /**
    * <p>
    * Retrieves the {@link Keyboard} input.
    * </p>
    *
    * @return the keyboard
    */
   @Nonnull
   public static Keyboard getKeyboard() {
      return Reshade.keyboard;
   }

   /**
    * <p>
    * Retrieves the active {@link ListenerList}.
    * </p>
    *
    * @return The active listener list
    */
   @Nonnull
   public static synchronized ListenerList<Listener> getListeners() {
      return Reshade.listenerList;
   }

   /**
    * <p>
    * Returns the current {@link Mouse} instance.
    * </p>
    *
    * @return The mouse input
    */
   @Nonnull
   public static Mouse getMouse() {
      return Reshade.mouse;
   }

   /**
    * <p>
    * Retrieves the framework {@link Scheduler}.
    * </p>
    *
    * @return The framework scheduler
    */
   @Nonnull
   public static Scheduler getScheduler() {
      return Reshade.scheduler;
   }

   /**
    * <p>
    * Retrieves the application {@link Screen}.
    * </p>
    *
    * @return The application screen.
    */
   @Nonnull
   public static Screen getScreen() {
      return Reshade.screen;
   }

   /**
    * <p>
    * Returns the current selected {@link Shaderer} implementation.
    * </p>
    *
    * @return The active shaderer
    */
   @Nonnull
   public static Shaderer getShaderer() {
      return Reshade.shaderer;
   }

   /**
    * <p>
    * Queues the given runnable to be run by the engine loop.
    * </p>
    *
    * @param runnable
    *   The runnable to dispatch.
    */
   public static synchronized void invokeLater(@Nonnull Runnable runnable) {
      Reshade.invokeLater.push(runnable);
   }

   /**
    * <p>
    * Starts an infinite loop, consisting in these operations: drawing, ticking and
    * sync.
    * </p>
    *
    * @throws SystemError
    *   If no application is defined
    */
   public static void run() throws SystemError {
      // Checked first because setup, draw and tick all call the application without a null test.
      if (Reshade.getApplication() == null) {
         throw new SystemError("No application defined");
      }
      if (!LwjglLibraryLoader.isLoaded()) {
         LwjglLibraryLoader.load();
      }
      // Listeners see the pre-create event before the window exists, and the post-create event
      // only after create has succeeded.
      Reshade.callEvents(new DisplayPreCreateEvent());
      try {
         Reshade.getDisplay().create();
      } catch (DisplayException exception) {
         // A display failure is fatal: it is logged, reported in an error dialog, and XSystem.exit
         // is called.
         XLogger.println(exception);
         Dialogs.show(AlertType.ERROR, "Failed to setup", "Failed to create display (" + exception.getMessage() + ").");
         XSystem.exit();
      }
      Reshade.callEvents(new DisplayPostCreateEvent());
      // The hook's run only sets the shutdown flag that the loop checks.
      new DisplayShutdownThread().asShutdownHook();
      if (XSystem.getOs() == Os.UNKNOWN) {
         XLogger.warnln("Operating System not recognized. Unexpected behaviour can occur.");
      }
      Reshade.callEvents(new EngineStartEvent());
      Assets.getManager().setCodec(SoundFormat.AIFF, AlCodec.class);
      Assets.getManager().setCodec(SoundFormat.WAV, AlCodec.class);
      Reshade.getApplication().setup();
      // Primes the clock before the loop; this return value is discarded, and the loop's next call
      // supplies the first tick's delta.
      Reshade.getClock().calculateDelta();
      // The loop also ends on thread interruption, on the display's own shutdown request, or when
      // onThrow says to stop.
      frames:
      while (!Thread.interrupted() && !Reshade.shouldShutdown && !Reshade.getDisplay().shouldShutdown()) {
         Reshade.getClock().onTick();
         try {
            // Each phase has its own catch, so when shutdownOnException is false an exception
            // while drawing still lets the tick and queue run.
            Reshade.draw();
         } catch (Throwable throwable) {
            if (Reshade.onThrow(throwable)) {
               break;
            }
         }
         try {
            Reshade.runTick(Reshade.getClock().calculateDelta());
         } catch (Throwable throwable) {
            if (Reshade.onThrow(throwable)) {
               break;
            }
         }
         // Emptiness is rechecked on each pass, so runnables queued during draining, even by a
         // running runnable, run in the same frame.
         while (!Reshade.getInvokationQueue().isEmpty()) {
            Runnable runnable;
            // Polled under the lock that invokeLater pushes under.
            synchronized (Reshade.class) {
               runnable = Reshade.getInvokationQueue().poll();
            }
            try {
               runnable.run();
            } catch (Throwable throwable) {
               if (Reshade.onThrow(throwable)) {
                  // Ends the run as the other phases do; any remaining runnables are left unrun.
                  break frames;
               }
            }
         }
         // Runs after every frame, including one whose draw or tick threw without stopping the
         // engine. A GL error it reports goes through onThrow like the other phases.
         try {
            Reshade.getDisplay().sync();
         } catch (Throwable throwable) {
            if (Reshade.onThrow(throwable)) {
               break;
            }
         }
      }
      // Teardown order: listeners get DisplayDestroyEvent while the display still exists, then it
      // is destroyed, then EngineEndEvent fires.
      Reshade.callEvents(new DisplayDestroyEvent());
      Reshade.getDisplay().destroy();
      Reshade.callEvents(new EngineEndEvent());
      // With DISPOSE_ENGINE, run simply returns to its caller instead of exiting the process.
      if (Reshade.getCloseOperation() == CloseOperation.EXIT) {
         XSystem.exit();
      }
   }

   /**
    * <p>Sets the {@link Reshade} application.</p>
    *
    * @param application
    *   The reshade application
    */
   public static void setApplication(@Nullable Application application) {
      // A previous application that is a Listener is unregistered first, so replacing the
      // application does not leave the old one receiving events.
      if (Reshade.getApplication() != null) {
         if (Reshade.getApplication() instanceof Listener) {
            Reshade.getListeners().remove((Listener) Reshade.getApplication());
         }
      }
      Reshade.app = application;
      // A null application is stored too, and run will then refuse to start.
      if (application instanceof Listener) {
         Reshade.getListeners().add((Listener) application);
      }
   }

   /**
    * <p>
    * Changes the current Batcher instance.
    * </p>
    *
    * @param batcher
    *   The batcher to set
    */
   public static void setBatcher(@Nonnull Batcher batcher) throws BatcherException {
      // Refused while a batch is open; draw's finally block closes any batch it left open.
      if (Reshade.getBatcher().isDrawing()) {
         throw new BatcherException("Cannot change the Batcher if the current is drawing");
      }
      // The old batcher unbinds its colour and image, which the new one would not know to unbind.
      Reshade.batcher.setColor(null);
      Reshade.batcher.setImage(null);
      Reshade.batcher = batcher;
   }

   /**
    * <p>
    * Sets the given {@link CloseOperation} as the default.
    * </p>
    *
    * @param closeOperation
    *   The close operation
    */
   public static void setCloseOperation(@Nonnull CloseOperation closeOperation) {
      Reshade.closeOperation = closeOperation;
   }

   /**
    * Defines if the engine will close when an {@link Exception} is thrown.
    *
    * @param shutdownOnException
    *   true if you want the engine to close, false otherwise
    */
   public static void setShutdownOnException(boolean shutdownOnException) {
      Reshade.shutdownOnException = shutdownOnException;
   }

   /**
    * <p>
    * Returns true if the engine will shutdown when an {@link Exception} is thrown, false
    * otherwise.
    * </p>
    *
    * @return If the engine will shutdown on exception.
    */
   public static boolean shouldShutdownOnException() {
      return Reshade.shutdownOnException;
   }

   /**
    * <p>Stops the engine execution.</p>
    */
   public static void shutdown() {
      // Takes effect at the next loop check, so the current frame finishes first.
      Reshade.shouldShutdown = true;
   }

   private static void draw() {
      try {
         // The application draws first; the current Ui's handler then draws on the display's 2D
         // layer between start and end.
         Reshade.getApplication().draw();
         if (Reshade.getScreen().hasUi()) {
            Reshade.getDisplay().get2DLayer().start();
            Reshade.getScreen().currentUi().getHandler().draw(Reshade.getDisplay().get2DLayer());
            Reshade.getDisplay().get2DLayer().end();
         }
      } catch (RenderException exception) {
         // Keeps only the top three stack frames, or fewer if the trace is shorter, before
         // rethrowing to the loop's handler.
         StackTraceElement[] trace = exception.getStackTrace();
         exception.setStackTrace(ArrayWorker.copyOf(trace, Math.min(3, trace.length)));
         throw exception;
      } finally {
         // Closes a batch that draw left open so the next frame and setBatcher are not blocked by
         // it; a failure to end the batch is ignored.
         if (Reshade.batcher.isDrawing()) {
            try {
               Reshade.batcher.end();
            } catch (BatcherException exception) { }
         }
      }
   }

   private static boolean onThrow(Throwable throwable) {
      // Exceptions are offered to listeners as an ExceptionCaughtEvent, which decides whether the
      // exception is printed; the result follows shouldShutdownOnException.
      if (throwable instanceof Exception) {
         ExceptionCaughtEvent event = new ExceptionCaughtEvent((Exception)throwable, true);
         Reshade.callEvents(event);
         if (event.shouldPrint()) {
            XLogger.warnln(throwable);
         }
         return Reshade.shouldShutdownOnException();
      }
      // Any other Throwable, such as an Error, is always logged and always stops the loop.
      XLogger.warnln(throwable);
      return true;
   }

   /**
    * Every tick uses the same delta in a fixed order: application, current Ui handler, scheduler,
    * then display.
    */
   private static void runTick(int delta) {
      Reshade.getApplication().onTick(delta);
      if (Reshade.getScreen().hasUi()) {
         Reshade.getScreen().currentUi().getHandler().onTick(delta);
      }
      Reshade.getScheduler().onTick(delta);
      Reshade.getDisplay().onTick(delta);
   }

   public enum CloseOperation {
      /**
       * EXIT ends the process after run finishes; DISPOSE_ENGINE lets run return.
       */
      DISPOSE_ENGINE, EXIT
   }

   private static class DisplayShutdownThread extends IgThread {
      public DisplayShutdownThread() {
         super("Display Shutdown Thread");
      }

      @Override
      public void run() {
         Reshade.shutdown();
      }
   }
}
