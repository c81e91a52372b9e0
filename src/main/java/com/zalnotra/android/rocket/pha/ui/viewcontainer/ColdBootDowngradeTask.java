/*
 * Main-thread step that ManifestMatchRunner posts when server-time sync fails. Unless the activity
 * is finishing, it reports a not_match_cold_boot_no_time event and downgrades the runner's URI to
 * H5.
 */
package com.zalnotra.android.rocket.pha.ui.viewcontainer;

import com.zalnotra.android.rocket.pha.impl.RocketPhaManifestHelper;

final class ColdBootDowngradeTask implements Runnable {
  final ManifestMatchRunner runner;

  ColdBootDowngradeTask(ManifestMatchRunner runner) {
    super();
    this.runner = runner;
  }

  @Override
  public final void run() {
    if (this.runner.activity.isFinishing()) {
      return;
    }

    boolean coldBoot = RocketPhaManifestHelper.coldBootEnabled;

    RocketPhaManifestHelper
        .reportMatchEvent(this.runner.uri, "not_match_cold_boot_no_time");

    this.runner.activity.downGradeToH5(this.runner.uri, true);
  }
}
