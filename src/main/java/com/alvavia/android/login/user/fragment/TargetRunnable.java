/*
 * Runs one of two deferred actions on a stored target, picked by an integer type given at
 * construction.
 */
package com.alvavia.android.login.user.fragment;

import com.zalnotra.android.splash.ui.SplashPresenterImpl;

public final class TargetRunnable implements Runnable {
  public final int type;
  public final Object target;

  @Override
  public final void run() {
    // Type 0 hides the OmSignInFragment loading state; any other value, such as 1, stops the
    // splash screen, so the target must match the type.
    switch (type) {
      case 0: {
        OmSignInFragment.dismissLoadingOnMain((OmSignInFragment) target);
        return;
      }
      default: {
        SplashPresenterImpl.stopSplashImmediately((SplashPresenterImpl) target);
        return;
      }
    }
  }

  public TargetRunnable(Object target, int type) {
    this.type = type;
    this.target = target;
  }
}
