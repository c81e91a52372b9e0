/*
 * Forwards activity pause and resume events from the application to a handler, dropping any
 * activity that ActivityFilter.shouldSkip rejects. The handler must be a TrafficSessionManager,
 * since it is cast to one before each call. The other lifecycle callbacks do nothing.
 */
package com.zalnotra.android.exchange.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.exchange.config.ActivityFilter;

import java.lang.ref.WeakReference;

public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks
{
  /**
   * May be null, in which case pause and resume only log.
   */
  private ActivityEventHandler handler;

  public ActivityLifecycleObserver(ActivityEventHandler eventHandler)
  {
    this.handler = eventHandler;
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle bundle)
  {
    return;
  }

  @Override
  public final void onActivityDestroyed(Activity activity)
  {
    return;
  }

  @Override
  public final void onActivityPaused(Activity activity)
  {
    AppLogger.warn("TRAFFIC_LIFECYCLE", "onActivityPaused: " + activity);
    // Filtered activities are logged but never forwarded.
    if (ActivityFilter.shouldSkip(activity))
      return;
    ActivityEventHandler handler = this.handler;
    if (handler != null)
      ((TrafficSessionManager)handler).onPaused(activity);
  }

  @Override
  public final void onActivityResumed(Activity activity)
  {
    AppLogger.warn("TRAFFIC_LIFECYCLE", "onActivityResumed: " + activity);
    if (ActivityFilter.shouldSkip(activity))
    {
      return;
    }
    new WeakReference(activity);
    ActivityEventHandler handler = this.handler;
    if (handler != null)
      ((TrafficSessionManager)handler).onResumed(activity);
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle bundle)
  {
    return;
  }

  @Override
  public final void onActivityStarted(Activity activity)
  {
    return;
  }

  @Override
  public final void onActivityStopped(Activity activity)
  {
    AppLogger.warn("TRAFFIC_LIFECYCLE", "onActivityPaused: " + activity);
    if (ActivityFilter.shouldSkip(activity))
    {
      return;
    }
    return;
  }

  /**
   * Marker interface with no methods, so callers must downcast the handler to reach its methods.
   */
  interface ActivityEventHandler
  {

  }
}
