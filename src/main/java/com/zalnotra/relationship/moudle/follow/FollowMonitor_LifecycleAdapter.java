/*
 * Routes lifecycle events to FollowMonitor. Only ON_DESTROY is forwarded, to onDestroy, and onAny
 * passes return at once. When a MethodCallsLogger is given, the call goes ahead only if
 * approveCall allows it, which keeps one method from running twice for the same event.
 */
package com.zalnotra.relationship.moudle.follow;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

public class FollowMonitor_LifecycleAdapter implements GeneratedAdapter {
  final FollowMonitor monitor;

  FollowMonitor_LifecycleAdapter(FollowMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public final void callMethods(androidx.lifecycle.LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        monitor.onDestroy();
        return;
      }
    }
  }
}
