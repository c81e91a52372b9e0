/*
 * Runs the first-install step: it records is_first_install as the string false in the dynamic
 * manifest preferences, clears the local manifest, then syncs it; an exception skips the remaining
 * steps silently.
 */
package com.zalnotra.android.rocket.pha.impl;

import android.app.Application;
import android.content.Context;

import com.zalnotra.android.utils.SpUtils;

final class FirstInstallTask implements Runnable {
  final Application application;
  FirstInstallTask(Application app) {
    this.application = app;
  }
  @Override
  public final void run() {
    try {
      SpUtils.commitSafely(
              this.application.getSharedPreferences("pha_dynamic_manifest_sp_config", Context.MODE_PRIVATE)
                      .edit().putString("is_first_install", "false"));
      RocketPhaManifestHelper.clearLocalManifest();
      RocketPhaManifestHelper.syncManifest();
    } catch (Exception ignored) {
    }
  }
}
