/*
 * A simpler launch-URL manager. It keeps the highest-priority pending URI. It navigates only when
 * a URI is present and the try comes within 9000 ms of entering home. It never persists jump
 * state. Navigation is handed to a DelayedNavLaunchTask on the front of the UI queue. After a
 * successful jump that task clears launchUri, which stops repeated jumps in this process.
 */
package com.zalnotra.android.cpx;

import android.net.Uri;
import android.text.TextUtils;

import com.alvavia.android.compat.utils.TaoLogUtil;
import com.zalnotra.android.threadpool.TaskExecutor;

import strings.StringBuilders;

public final class LaunchUrlManagerV2 implements LaunchUrlManager {
    Uri launchUri;

    int source;
    /**
     * Stays 0 until onEnterHomeActivity, so tries made before home always exceed the 9000 ms
     * window and end at step 29.
     */
    private long startTime;

    @Override
    public void setLaunchUrl(String launchUrl, int source) {
        if (TextUtils.isEmpty(launchUrl)) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CPX_UTILS_CpxLaunchUrlManagerImplV2", "url is empty");
            return;
        }
        // Any exception from parsing or storing is logged and dropped, so a bad URL leaves the
        // previous URI in place.
        try {
            Uri launchUri = Uri.parse(launchUrl);
            setLaunchUri(launchUri, source);
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CPX_UTILS_CpxLaunchUrlManagerImplV2", com.ali.ha.fulltrace.a_2.a("Uri parse e:")
                    .append(e.getMessage())
                    .toString());
        }
    }

    @Override
    public void setLaunchUri(Uri launchUri, int source) {
        if (launchUri == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("CPX_UTILS_CpxLaunchUrlManagerImplV2", "uri is null");
            return;
        }
        // Same priority rule as V1: an equal or higher source replaces the URI, and a lower one is
        // ignored but still logged.
        if (source >= this.source) {
            this.launchUri = launchUri;
            this.source = source;
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CPX_UTILS", com.ali.ha.fulltrace.a_2.a("set launch uri:")
                .append(launchUri.toString())
                .append(" source:")
                .append(source)
                .toString());
    }

    @Override
    public final void tryJumpLaunchUrl(int scene, String referer, String from, boolean fromGms) {
        CpxUtReporter.reportLinkStep("21", fromGms, this.source == 1, referer, launchUri, from, scene);
        // Local copies decide the null check. The later step reports read the fields again, and
        // the posted task also uses the fields when it runs.
        Uri launchUri = this.launchUri;
        int source = this.source;
        if (launchUri == null) {
            CpxUtReporter.reportLinkStep("22", fromGms, source == 1, referer, launchUri, from, scene);
            return;
        }

        CpxUtReporter.reportLinkStep("23", fromGms, source == 1, referer, launchUri, from, scene);
        // For example, entering home at T and trying at T+5000 gives cost 5000, under 9000, so a
        // navigation task is posted. At T+10000 only step 29 is reported.
        long cost = System.currentTimeMillis() - startTime;
        TaoLogUtil.logAppended(StringBuilders.of("costTime:", cost, "---mStartTimeEnterHome:"), startTime, "CPX_UTILS_CpxLaunchUrlManagerImplV2");
        if (cost < 9000L) {
            CpxUtReporter.reportLinkStep("24", fromGms, this.source == 1, referer, this.launchUri, from, scene);
            DelayedNavLaunchTask navLaunchTask = new DelayedNavLaunchTask(this, fromGms, referer, from, scene);
            TaskExecutor.getUiHandler().postAtFrontOfQueue(navLaunchTask);
        } else {
            CpxUtReporter.reportLinkStep("29", fromGms, this.source == 1, referer, this.launchUri, from, scene);
        }
    }

    @Override
    public final void onEnterHomeActivity() {
        startTime = System.currentTimeMillis();
    }
}
