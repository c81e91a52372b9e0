/*
 * Forwards app lifecycle changes as broadcasts: each of the three callbacks calls
 * AppLifeCycleCacher.sendLifecycleBroadcast with the stored cacher, the application as context and
 * its own action string.
 */
package com.zalnotra.android;

import android.app.Application;
import android.content.Context;

final class AppLifeCycleForwarder implements com.zalnotra.android.lifecycle.ForegroundStateListener {

  final AppLifeCycleCacher cacher;
  final Context context;

  AppLifeCycleForwarder(AppLifeCycleCacher cacher, Application app) {
    this.cacher = cacher;
    // The Application is held as the Context, so one process-wide context serves all three
    // callbacks.
    this.context = app;
  }

  @Override
  public final void onAppExit() {
    AppLifeCycleCacher.sendLifecycleBroadcast(cacher, context,
        "com.zalnotra.android.AppBroadcastReceiver.ACTION_APP_SWITCH_TO_EXIT");
  }

  @Override
  public final void onSwitchToBackground() {
    AppLifeCycleCacher.sendLifecycleBroadcast(cacher, context,
        "com.zalnotra.android.AppBroadcastReceiver.ACTION_APP_SWITCH_TO_BACKGROUND");
  }

  @Override
  public final void onSwitchToForeground() {
    AppLifeCycleCacher.sendLifecycleBroadcast(cacher, context,
        "com.zalnotra.android.AppBroadcastReceiver.ACTION_APP_SWITCH_TO_FOREGROUND");
  }
}
