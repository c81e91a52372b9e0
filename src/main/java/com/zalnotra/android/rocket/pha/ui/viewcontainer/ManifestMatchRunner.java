/*
 * Carries the activity, manifest, URI and index for one manifest match. When run, it picks the
 * next step from RocketPhaManifestHelper.syncServerTime: on success it posts a ManifestMatchTask,
 * and otherwise a ColdBootDowngradeTask. Both go to the activity's main-looper handler and read
 * these final fields back from the runner.
 */
package com.zalnotra.android.rocket.pha.ui.viewcontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zalnotra.android.rocket.pha.core.phacontainer.PHAManifest;
import com.zalnotra.android.rocket.pha.impl.RocketPhaManifestHelper;

final class ManifestMatchRunner implements Runnable {
    final RocketPhaActivity activity;
    final PHAManifest manifest;
    final Uri uri;
    final int index;

    ManifestMatchRunner(
            RocketPhaActivity activity,
            PHAManifest manifest,
            Uri uri,
            int index) {
        super();
        this.activity = activity;
        this.manifest = manifest;
        this.uri = uri;
        this.index = index;
    }

    @Override
    public final void run() {
        // syncServerTime runs on whichever thread calls run; only the follow-up task is moved to
        // the main looper.
        if (RocketPhaManifestHelper.syncServerTime()) {
            // The handler is created lazily and stored on the activity, so later posts reuse the
            // same main-looper handler.
            if (this.activity.mHandler == null) {
                this.activity.mHandler = new Handler(Looper.getMainLooper());
            }
            this.activity.mHandler.post(new ManifestMatchTask(this));
        } else {
            if (this.activity.mHandler == null) {
                this.activity.mHandler = new Handler(Looper.getMainLooper());
            }
            this.activity.mHandler.post(new ColdBootDowngradeTask(this));
        }
    }
}
