/*
 * Singleton listener that turns app status changes into tracking. On exit it commits an app-out
 * event for the current scene and session. On a background switch it records the time and tells
 * DataCollector. On a foreground switch it may start a new session timestamp, and it commits an
 * app-in event only the first time.
 */
package com.taobao.android.behavix.status;

import android.os.SystemClock;

import com.taobao.android.behavix.BehaviXContextProvider;
import com.taobao.android.behavix.UserActionTrack;
import com.taobao.android.behavix.datacollector.DataCollector;

public final class AppStatusTracker
  implements AppStatusListener
{
  private static AppStatusTracker instance = null;
  /**
   * Static, so the app-in event is sent once for the life of the class.
   */
  private static boolean reported = false;
  /**
   * elapsedRealtime of the last background switch, 0 while in the foreground; it ignores
   * wall-clock changes and keeps counting during sleep.
   */
  private long backgroundTimestamp = 0L;

  public static synchronized AppStatusTracker getInstance() {
    if (instance == null) {
      instance = new AppStatusTracker();
    }
    return instance;
  }

  @Override
  public final void onActivityPaused() {}

  @Override
  public final void onActivityDestroyed() {}

  @Override
  public final void onActivitySaveInstanceState() {}

  @Override
  public final void onActivityResumed() {}

  @Override
  public final void onActivityCreated() {}

  @Override
  public final void onAppExit() {
    String sessionId = BehaviXContextProvider.getSessionId();
    UserActionTrack.commitAppOut(BehaviXContextProvider.getScene(), sessionId);
  }

  @Override
  public final void onSwitchBackground() {
    this.backgroundTimestamp = SystemClock.elapsedRealtime();
    DataCollector.getInstance().onAppBackground();
  }

  @Override
  public final void onSwitchForeground() {
    // Start a new session after more than 10 minutes in the background
    boolean backDataChroesis = (0L != this.backgroundTimestamp) && (SystemClock.elapsedRealtime() - this.backgroundTimestamp > 600000L);
    if (backDataChroesis) {
      SessionStatus.setSessionTimestamp();
    }

    if (!reported) {
      String sessionId = BehaviXContextProvider.getSessionId();
      UserActionTrack.commitAppIn(BehaviXContextProvider.getScene(), sessionId);
      reported = true;
    }

    // Reset so a later foreground without a background switch in between does not start a new
    // session.
    this.backgroundTimestamp = 0L;
  }

  private AppStatusTracker() {}
}
