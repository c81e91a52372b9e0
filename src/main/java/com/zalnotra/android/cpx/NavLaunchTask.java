/*
 * A one-shot UI-thread task posted by LaunchUrlManagerV1 that navigates to the manager's pending
 * URI. Navigation happens only if the app is in the foreground. On success it reports an n_i_lp
 * test event and records the jump through markJumped. In the background or on any failure it
 * reports a numbered step with diagnostics, and the URI stays pending.
 */
package com.zalnotra.android.cpx;

import android.app.Application;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;

import java.util.HashMap;

final class NavLaunchTask implements Runnable {

    /**
     * The task reads and modifies the manager's fields when it runs, so a URI replaced after
     * posting is the one navigated to.
     */
    final LaunchUrlManagerV1 manager;
    final boolean fromGms;
    final String referer;
    final String from;
    final int scene;

    NavLaunchTask(LaunchUrlManagerV1 manager, boolean fromGms, String referer, String from,
                  int scene) {
        this.manager = manager;
        this.fromGms = fromGms;
        this.referer = referer;
        this.from = from;
        this.scene = scene;
    }

    @Override
    public final void run() {
        try {
            CpxUtReporter.reportLinkStepDetail("4", fromGms, manager.source == 1, referer, manager.launchUri, from, "1", scene, manager.launched, manager.enteredHome);
            if (LifecycleManager.getInstance().isInForeground()) {
                CpxUtReporter.reportLinkStepDetail("5", fromGms, manager.source == 1, referer, manager.launchUri, from, "1", scene, manager.launched, manager.enteredHome);
                if (manager.launchUri != null) {
                    // The n_i_lp=y marker is written back into the manager, so later diagnostics
                    // and reports show the marked URI.
                    manager.launchUri = manager.launchUri.buildUpon().appendQueryParameter("n_i_lp", "y").build();
                }
                Application application = LazGlobal.application;
                UriBuilder uriBuilder = UriBuilder.create();
                uriBuilder.setFromUri(manager.launchUri);
                Dragon.fromRequest(application, uriBuilder).start();
                // Reports the marked URI string, or an empty string if there is none.
                CpxUtReporter.reportNclpTest(fromGms, manager.source == 1, referer, manager.launchUri == null ? "" : manager.launchUri.toString(), from);
                // Unlike the V2 task, the URI is not cleared. Repeat jumps are only blocked by
                // launched when the config gates check it.
                LaunchUrlManagerV1.markJumped(manager);
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CPX_UTILS_CpxLaunchUrlManagerImplV1", "nav launch url success:" + manager.launchUri);
            } else {
                // The background case keeps the URI and leaves launched false, so a later
                // tryJumpLaunchUrl can post a new attempt.
                CpxUtReporter.reportLinkStepDetail("15", fromGms, manager.source == 1, referer, manager.launchUri, from, "1", scene, manager.launched, manager.enteredHome);
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("CPX_UTILS_CpxLaunchUrlManagerImplV1", "switchPage app in backgroud ignore:" + manager.launchUri);
                LaunchUrlManagerV1.reportDiagnose("cpx_launcher_url_step_15", manager.buildDiagnosticMap(scene));
            }
        } catch (Throwable t) {
            // The exception message is sent both as the step detail and as errorMsg in the step 16
            // diagnostics.
            CpxUtReporter.reportLinkStepDetail("16", fromGms, manager.source == 1, referer, manager.launchUri, from, t.getMessage(), scene, manager.launched, manager.enteredHome);
            HashMap h = manager.buildDiagnosticMap(scene);
            h.put("errorMsg", t.getMessage());
            LaunchUrlManagerV1.reportDiagnose("cpx_launcher_url_step_16", h);
        }
    }
}
