package com.zalnotra.android.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches why the main thread does not become idle: while running, it samples the main thread's
 * top stack frame every 100 ms on its own thread and counts them; stop() logs the frames seen
 * most and ends the sampling.
 */
public final class IdleMonitor {
  private static final String TAG = "IdleMonitor";
  private static final long INTERVAL_MS = 100;

  /**
   * Maps top-frame text to its sample count. It is guarded by its own lock, since the sampler
   * thread writes it and stop() reads it.
   */
  private final Map<String, Integer> frames = new HashMap<>();
  private HandlerThread thread;
  private Handler handler;
  /**
   * This is volatile because the sampler reads it on its own thread without the monitor's lock.
   */
  private volatile boolean running;

  private final Runnable sampler = new Runnable() {
    @Override
    public void run() {
      // A run already queued when stop() cleared the flag ends here without rescheduling.
      if (!running) {
        return;
      }
      StackTraceElement[] stack = Looper.getMainLooper().getThread().getStackTrace();
      // A thread that is not alive gives an empty stack, and such a sample is not counted.
      if (stack.length > 0) {
        String top = stack[0].toString();
        synchronized (frames) {
          Integer n = frames.get(top);
          frames.put(top, n == null ? 1 : n + 1);
        }
      }
      handler.postDelayed(this, INTERVAL_MS);
    }
  };

  public synchronized void start() {
    if (running) {
      return;
    }
    running = true;
    // A fresh thread is made on each start, since stop() quits the old one.
    thread = new HandlerThread("idle_monitor");
    thread.start();
    handler = new Handler(thread.getLooper());
    handler.post(sampler);
  }

  public synchronized void stop() {
    if (!running) {
      return;
    }
    running = false;
    handler.removeCallbacks(sampler);
    thread.quit();
    thread = null;
    synchronized (frames) {
      String busiest = null;
      int most = 0;
      for (Map.Entry<String, Integer> e : frames.entrySet()) {
        // The strict comparison keeps the first entry met, in hash order, among equal counts.
        // frames.size() counts distinct frames, not samples; 3 s of sampling gives about 30
        // samples.
        if (e.getValue() > most) {
          most = e.getValue();
          busiest = e.getKey();
        }
      }
      if (busiest != null) {
        Log.i(TAG, "main thread busiest at " + busiest + " (" + most + " samples of " + frames.size() + " frames)");
      }
      // The counts are cleared so the next start counts from zero.
      frames.clear();
    }
  }
}
