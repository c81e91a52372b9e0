/*
 * Acts as a process-wide one-shot signal: complete() marks the work done and calls each registered
 * IListener, and isDone() lets callers check first. A listener registered after complete() is not
 * called back unless complete() runs again, so callers check isDone() before adding one.
 */
package com.zalnotra.android.app_init;

import java.util.ArrayList;

public class BlockTaskCallback {

  /**
   * Guarded by lock; complete() copies it under the lock and calls listeners outside it, so a
   * listener may add or remove listeners during its callback.
   */
  private final ArrayList listeners = new ArrayList();
  private final Object lock = new Object();
  private boolean done = false;

  public interface IListener {
    void onComplete();
  }

  private final static BlockTaskCallback instance = new BlockTaskCallback();

  public static BlockTaskCallback getIntance() {
    return instance;
  }

  private BlockTaskCallback() {
  }

  public final boolean isDone() {
    return done;
  }

  /**
   * Sets done before notifying, so a listener that calls isDone() sees true. Listeners stay
   * registered afterwards, and a throw from one ends the loop and is dropped.
   */
  public final void complete() {
    done = true;
    try {
      IListener[] notifyListeners = null;
      synchronized (lock) {
        int size = listeners.size();
        if (size > 0) {
          notifyListeners = (IListener[])listeners.toArray(new IListener[0]);
        }
      }

      if (notifyListeners != null) {
        int size = notifyListeners.length;
        for (int i = 0; i < size; ++i) {
          IListener listener = notifyListeners[i];
          if (listener != null) {
            listener.onComplete();
          }
        }
      }
    } catch (Throwable e) {
    }
  }

  public final void removeListener(IListener listener) {
    if (listener != null) {
      synchronized (lock) {
        listeners.remove(listener);
      }
    }
  }

  public void setListener(IListener listener) {
    if (listener != null) {
      synchronized (lock) {
        listeners.add(listener);
      }
    }
  }
}
