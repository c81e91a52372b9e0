/*
 * Dispatches lifecycle events to one ReportModule and forwards only ON_DESTROY, to its detach
 * method.
 */
package com.zalnotra.relationship.moudle.report;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

public class ReportModule_LifecycleAdapter implements GeneratedAdapter {
  final ReportModule module;

  ReportModule_LifecycleAdapter(ReportModule module) {
    this.module = module;
  }

  @Override
  public final void callMethods(androidx.lifecycle.LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
      boolean hasLogger = logger != null;
      // ReportModule has no ON_ANY handler, so the catch-all pass returns at once.
      if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      // With no logger, detach is called directly; with one, approveCall lets the same method
      // through only once per dispatch.
      if (!hasLogger || logger.approveCall("detach", 1)) {
        module.detach();
      }
    }
  }
}
