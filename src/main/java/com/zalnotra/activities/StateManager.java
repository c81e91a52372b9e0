/*
 * Process-wide holder that picks the IState the entry activity uses. attach() must run before
 * getState() or setState() can give a state bound to an activity, since both read the weak
 * activity reference; detach() clears all three fields. getState() caches a new HomePageState when
 * the "originalEntrance" feature is off. When the feature is on, it returns a fresh EnterState on
 * every call without caching it.
 */
package com.zalnotra.activities;

import android.taobao.windvane.util.ConfigHelper;

import com.zalnotra.core.Config;

import java.lang.ref.WeakReference;

public class StateManager {

  public final static StateManager sInstance = new StateManager();

  private static final int STATE_ENTER = 0;
  private static final int STATE_HOME_PAGE = 1;

  private IState currentState;
  private HomePageState homePageState;
  private WeakReference<EnterActivity> activityRef;

  public static boolean isEnterEntrance() {
    if (Config.TEST_ENTRY || Config.DEBUG) {
      return true;
    } else {
      // In release builds the "originalEntrance" flag selects the original home page flow instead
      // of the enter flow.
      return !ConfigHelper.isCommonFeatureEnabled("originalEntrance");
    }
  }

  public static StateManager getInstance() {
    return sInstance;
  }

  public final void attach(EnterActivity activity) {
    this.activityRef = new WeakReference<>(activity);
    homePageState = new HomePageState(activity);
  }

  public final void detach() {
    this.activityRef = null;
    homePageState = null;
    currentState = null;
  }

  public IState getState() {
    if (currentState != null) {
      return currentState;
    }
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("StateManager",
        "mState: " + homePageState + " ,isEnterEntrance: " + isEnterEntrance());
    EnterActivity activity = (activityRef != null) ? activityRef.get() : null;
    // The choice reads the feature flag directly; isEnterEntrance() only feeds the log line above.
    // The HomePageState created here is a separate instance from the one attach() stores.
    if (!ConfigHelper.isCommonFeatureEnabled("originalEntrance")) {
      return currentState = new HomePageState(activity);
    }
    return new EnterState(activity);
  }

  public void setState(int type) {
    EnterActivity activity = (activityRef != null) ? activityRef.get() : null;
    switch (type) {
      case STATE_ENTER:
        currentState = new EnterState(activity);
        break;
      case STATE_HOME_PAGE:
        // Reuses the instance made by attach(), which is null before attach() and after detach().
        // Any type other than these two constants leaves currentState unchanged.
        currentState = homePageState;
        break;
    }
  }

  public IState getHomePageState() {
    return homePageState;
  }
}
