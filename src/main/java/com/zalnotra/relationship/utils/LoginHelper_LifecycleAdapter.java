/*
 * Routes lifecycle events to LoginHelper: ON_RESUME calls clearWhenOnResume and ON_DESTROY calls
 * detach, while other events and calls with isAny set do nothing.
 */
package com.zalnotra.relationship.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

public class LoginHelper_LifecycleAdapter implements GeneratedAdapter {
  final LoginHelper helper;

  LoginHelper_LifecycleAdapter(LoginHelper helper) {
    this.helper = helper;
  }

  @Override
  public final void callMethods(androidx.lifecycle.LifecycleOwner source, Lifecycle.Event event, boolean isAny, MethodCallsLogger eventLogger) {
    boolean isExistEventLogger = (eventLogger != null);

    if (!isAny) {
      if (event == Lifecycle.Event.ON_RESUME) {
        // With a logger present, the method runs only if the logger approves this name for the
        // call; without one it runs directly.
        if (!isExistEventLogger || eventLogger.approveCall("clearWhenOnResume", 1)) {
          helper.clearWhenOnResume();
          return;
        }

        return;
      }

      if (event == Lifecycle.Event.ON_DESTROY) {
        if (!isExistEventLogger || eventLogger.approveCall("detach", 1)) {
          helper.detach();
          return;
        }

        return;
      }
    }
  }
}
