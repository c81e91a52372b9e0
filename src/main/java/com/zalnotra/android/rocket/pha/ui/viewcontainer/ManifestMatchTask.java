/*
 * Main-thread step that checks the runner's URI against the manifest schedule. With no match it
 * downgrades to H5. With a match it requests the manifest, adding selected_index when needed, and
 * reports the match event.
 */
package com.zalnotra.android.rocket.pha.ui.viewcontainer;

import android.net.Uri;
import android.text.TextUtils;

import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.rocket.pha.impl.RocketPhaManifestHelper;

final class ManifestMatchTask implements Runnable {

  final ManifestMatchRunner runner;

  @Override
  public final void run() {
    try {
      // A finishing activity gets neither a downgrade nor a manifest request.
      if (runner.activity.isFinishing()) {
        return;
      }

      RocketPhaManifestHelper.MatchResult matchResult =
          RocketPhaManifestHelper.matchSchedule(runner.manifest, runner.uri);
      if (!matchResult.isMatch) {
        runner.activity.downGradeToH5(runner.uri, true);
      } else {
        Uri uri = runner.uri;
        // A selected_index already in the URI wins. For example, ?selected_index=2 is kept even if
        // the match chose 1, and a chosen -1 means nothing is added.
        if (TextUtils.isEmpty(uri.getQueryParameter("selected_index"))) {
          if (matchResult.selectedIndex != -1) {/*当index不为-1的时候需要塞到query里面，用于manifest选择对应的index使用*/
            uri = runner.uri.buildUpon().appendQueryParameter("selected_index",
                "" + matchResult.selectedIndex).build();
          }
        }
        runner.manifest.requestManifest(uri, "", runner.index);
        // The event is reported with the possibly rewritten URI, after the request has been
        // issued.
        RocketPhaManifestHelper.reportMatchEvent(uri,
            "match_open_with_dynamic_manifest_1");
      }
    } catch (Exception ignore) {
      // Any exception, including a null match result, is logged under the activity's tag and
      // swallowed, and the remaining steps are skipped.
      c_2.k(RocketPhaActivity.TAG, a_2
          .a("error==>").append(ignore.toString()).toString());
    }
  }

  ManifestMatchTask(ManifestMatchRunner runner) {
    this.runner = runner;
  }
}
