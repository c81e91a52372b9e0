/*
 * Gives a FeatureInstallTask access to its manager's main-looper handler for reports and to an
 * Activity from the manager's callers for confirmation. The FeatureTask argument is not stored.
 */
package com.zalnotra.android.appbundle.download;

import android.app.Activity;
import android.os.Handler;

final class InstallTaskHost implements TaskHost {

  final FeatureInstallManager owner;

  InstallTaskHost(FeatureInstallManager owner, FeatureTask unused) {
    this.owner = owner;
  }

  public final Handler getHandler() {
    return owner.handler;
  }

  public final Activity getActivity() {
    return FeatureInstallManager.findActivity(owner);
  }

}
