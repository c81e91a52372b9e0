/*
 * Turns activity lifecycle callbacks into app-level foreground and background events for
 * registered listeners. onActivityStarted and onActivityStopped count started activities: the
 * first start while in the background notifies onSwitchForeground. When the count falls to zero, a
 * BackgroundTask is scheduled on TaskExecutor2 to run 1000 ms later; it clears the foreground flag
 * and notifies onSwitchBackground. Any start before then cancels it. The other lifecycle callbacks
 * are relayed to each listener while listenersLock is held, and that lock also guards adding and
 * removing listeners.
 */
package com.taobao.android.behavix.status;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.taobao.android.behavix.utils.TaskExecutor2;

import java.util.LinkedList;
import java.util.concurrent.ScheduledFuture;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks
{
  /**
   * Held while the listeners list is iterated or changed.
   */
  private final Object listenersLock;
  private static AppForegroundMonitor instance;

  private AppForegroundMonitor() {
    this.activityCount = 0;
    this.isForeground = false;
    this.pendingBackgroundTask = null;
    this.taskLock = new Object();
    this.listeners = new LinkedList();
    this.listenersLock = new Object();
  }
  static { instance = new AppForegroundMonitor(); }

  /**
   * Entries are added as AppStatusTracker and read back as AppStatusListener, which it implements;
   * the list keeps registration order and allows duplicates.
   */
  private LinkedList listeners;
  /**
   * Started minus stopped activities; reaching 0 in onActivityStopped is the only trigger for the
   * background check.
   */
  private int activityCount;
  /**
   * Set true by the first start and false only by BackgroundTask, so it stays true during the 1000
   * ms wait.
   */
  private boolean isForeground;
  /**
   * The last scheduled BackgroundTask; it is not cleared after it runs, and cancelling a finished
   * future has no effect.
   */
  private ScheduledFuture<?> pendingBackgroundTask;
  private final Object taskLock;
  public static AppForegroundMonitor getInstance() { return instance; }

  /**
   * Clears the flag before notifying, so a start arriving during the notifications sees the app as
   * background and switches it back.
   */
  private final class BackgroundTask implements Runnable {
    BackgroundTask() {}

    @Override
    public final void run() {
      AppForegroundMonitor.this.isForeground = false;
      synchronized (AppForegroundMonitor.this.listenersLock) {
        for (int i = 0; i < AppForegroundMonitor.this.listeners.size(); i++)
          ((AppStatusListener)AppForegroundMonitor.this.listeners.get(i)).onSwitchBackground();
      }
    }
  }

  /**
   * cancel(true) may interrupt a task that has already begun running.
   */
  private void cancelPendingTask() {
    synchronized (this.taskLock) {
      if (this.pendingBackgroundTask != null) {
        this.pendingBackgroundTask.cancel(true);
      }

      return;
    }
  }

  /**
   * Drops any scheduled background switch before telling each listener the app is exiting.
   */
  public final void notifyAppExit() {
    cancelPendingTask();
    for (int index = 0; index < this.listeners.size(); index++) {
      ((AppStatusListener)this.listeners.get(index)).onAppExit();
    }
  }

  /**
   * Replaces any earlier pending check, so only the most recent stop-to-zero counts.
   */
  public final void scheduleBackgroundCheck()
  {
    cancelPendingTask();
    // Reported as background only if no activity starts within a second
    this.pendingBackgroundTask = TaskExecutor2.getInstance().schedule(new BackgroundTask(), 1000L);
  }

  /**
   * Called from onActivityStarted before isForeground is set to true.
   */
  public final void notifyForeground() {
    cancelPendingTask();
    synchronized (this.listenersLock) {
      for (int index = 0; index < this.listeners.size(); index++) {
        ((AppStatusListener)this.listeners.get(index)).onSwitchForeground();
      }

      return;
    }
  }

  /**
   * Null is ignored; the same listener added twice is notified twice.
   */
  public final void addListener(AppStatusTracker listener) {
    if (listener == null) {
      return;
    }
    synchronized (this.listenersLock) {
      this.listeners.add(listener);

      return;
    }
  }

  public final void removeListener(AppStatusTracker listener) {
    if (listener == null) {
      return;
    }

    synchronized (this.listenersLock) {
      this.listeners.remove(listener);

      return;
    }
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle bundle) {
    synchronized (this.listenersLock) {
      for (int index = 0; index < this.listeners.size(); index++) {
        ((AppStatusListener)this.listeners.get(index)).onActivityCreated();
      }

      return;
    }
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
    synchronized (this.listenersLock) {
      for (int i = 0; i < this.listeners.size(); i++) {
        ((AppStatusListener)this.listeners.get(i)).onActivityDestroyed();
      }

      return;
    }
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    synchronized (this.listenersLock) {
      for (int i = 0; i < this.listeners.size(); i++) {
        ((AppStatusListener)this.listeners.get(i)).onActivityPaused();
      }

      return;
    }
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    synchronized (this.listenersLock) {
      for (int i = 0; i < this.listeners.size(); i++) {
        ((AppStatusListener)this.listeners.get(i)).onActivityResumed();
      }

      return;
    }
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    synchronized (this.listenersLock) {
      for (int i = 0; i < this.listeners.size(); i++) {
        ((AppStatusListener)this.listeners.get(i)).onActivitySaveInstanceState();
      }

      return;
    }
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    // Counted before the foreground check, so the count is right even while listeners run.
    this.activityCount += 1;
    cancelPendingTask();
    if (!this.isForeground) {
      // Only the first start after a background period notifies listeners; any pending background
      // check is cancelled above, so a quick activity switch stays in the foreground.
      notifyForeground();
      this.isForeground = true;
    }
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    // With A started and then B started, the count goes 1, 2, then 1 when A stops, so nothing is
    // scheduled; it reaches 0 only when B stops.
    this.activityCount -= 1;
    if (this.activityCount == 0) {
      scheduleBackgroundCheck();
    }
  }
}
