/*
 * Routes lifecycle events to FollowModuleV2: ON_CREATE goes to onCreate and ON_DESTROY to
 * onDestory, onAny passes return at once, and other events are dropped. When a MethodCallsLogger
 * is given, each call goes ahead only if approveCall allows it, so one method does not run twice
 * for the same event.
 */
package com.zalnotra.relationship.moudle.followmoudlev2;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

public class FollowModuleV2_LifecycleAdapter implements GeneratedAdapter {
  final FollowModuleV2 module;

  FollowModuleV2_LifecycleAdapter(FollowModuleV2 module) {
    this.module = module;
  }

  @Override
  public final void callMethods(androidx.lifecycle.LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      if (!hasLogger || logger.approveCall("onCreate", 1)) {
        module.onCreate();
        return;
      }
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestory", 1)) {
        module.onDestory();
        return;
      }
    }
  }
}
