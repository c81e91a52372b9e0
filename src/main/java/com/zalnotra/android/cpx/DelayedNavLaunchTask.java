/*
 * A one-shot UI-thread task that the V2 launch manager posts to navigate to the pending launch
 * URI. It reports each stage as a link step. Navigation happens only while the app is in the
 * foreground. After navigation it clears the manager's URI, so later tries find nothing to jump
 * to.
 */
package com.zalnotra.android.cpx;

import android.app.Application;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;

final class DelayedNavLaunchTask implements Runnable {

    /**
     * The task reads and writes the manager's launchUri directly when it runs, not a copy taken
     * when the task was created.
     */
    final LaunchUrlManagerV2 manager;
    final boolean fromGms;
    final String referer;
    final String from;
    final int scene;

    DelayedNavLaunchTask(LaunchUrlManagerV2 manager, boolean fromGms, String referer, String from, int scene) {
        this.manager = manager;
        this.fromGms = fromGms;
        this.referer = referer;
        this.from = from;
        this.scene = scene;
    }

    @Override
    public final void run() {
        try {
            // Step 25 is reported before the foreground check, so every run logs at least one
            // step.
            CpxUtReporter.reportLinkStep("25", fromGms, manager.source == 1, referer, manager.launchUri, from, scene);
            if (LifecycleManager.getInstance().isInForeground()) {
                CpxUtReporter.reportLinkStep("26", fromGms, manager.source == 1, referer, manager.launchUri, from, scene);
                if (manager.launchUri != null) {
                    // Marks the navigated URI with n_i_lp=y, and the marked URI is written back to
                    // the manager.
                    manager.launchUri = manager.launchUri.buildUpon().appendQueryParameter("n_i_lp", "y").build();
                }
                Application application = LazGlobal.application;
                UriBuilder uriBuilder = UriBuilder.create();
                uriBuilder.setFromUri(manager.launchUri);
                Dragon.fromRequest(application, uriBuilder).start();
                // Clearing the URI means the next V2 tryJumpLaunchUrl returns at step 22 instead
                // of navigating twice.
                manager.launchUri = null;
            } else {
                // In the background nothing is navigated and the URI is kept, so a later try can
                // still use it.
                CpxUtReporter.reportLinkStep("27", fromGms, manager.source == 1, referer, manager.launchUri, from, scene);
            }
        } catch (Throwable t) {
            // Any failure, including one from navigation, is reported as step 28. If it happens
            // before the URI is cleared, the URI stays pending.
            CpxUtReporter.reportLinkStep("28", fromGms, manager.source == 1, referer, manager.launchUri, from, scene);
        }
    }
}
