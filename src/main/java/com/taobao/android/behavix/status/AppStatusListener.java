/*
 * Callback contract for app status: five per-activity lifecycle events plus app exit and the
 * switches to background and foreground, delivered by AppForegroundMonitor.
 */
package com.taobao.android.behavix.status;

public abstract interface AppStatusListener {
  public abstract void onActivityPaused();

  public abstract void onActivityDestroyed();

  public abstract void onActivitySaveInstanceState();

  public abstract void onActivityResumed();

  public abstract void onActivityCreated();

  public abstract void onAppExit();

  public abstract void onSwitchBackground();

  public abstract void onSwitchForeground();
}
