/*
 * Runs a deferred call chosen by kind: kind 0 casts the target to MrvDetailView and reports a
 * snackbar change, and any other kind casts it to the Facebook init provider and schedules that
 * init.
 */
package com.alvavia.android.pdp.core;

import pt.rocket.app.LazadaFacebookInitProvider;

public final class DispatchRunnable implements Runnable {
  public final int kind;
  public final Object target;

  public DispatchRunnable(final Object target, final int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    // kind selects which target type this runnable was created for
    switch (kind) {
      // Only 0 is routed to the detail view; every other value, negatives included, takes the
      // default branch.
      case 0:
        MrvDetailView.onSnackbarChanged((MrvDetailView) target);
        break;
      default:
        LazadaFacebookInitProvider.scheduleFacebookInit((LazadaFacebookInitProvider) target);
    }
  }
}
