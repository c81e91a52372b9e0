/*
 * Responds to APM event 50 by reporting call times on a background thread. It does so only when
 * the codetrack switch is on and the last saved report time is at least the configured interval
 * old.
 */
package com.zalnotra.android.launcher.codetrack;

import android.text.TextUtils;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.taobao.application.common.IApmEventListener;
import com.taobao.orange.OrangeConfig;

final class StartupEventListener implements IApmEventListener {
    final ClassCallTracker owner;

    StartupEventListener(ClassCallTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(int event) {
        // Every event other than 50 is ignored.
        if (event != 50) return;

        CodeTrackHolder.getInstance();
        String codetrackEnable = OrangeConfig.getInstance().getConfig("codetrack", "codetrackEnable", Boolean.TRUE.toString());
        // An empty value counts as off; otherwise Boolean.parseBoolean turns it on only for "true"
        // in any letter case, and the default when the key is unset is "true".
        boolean codetrackSwitchOpened = TextUtils.isEmpty(codetrackEnable) ? false : Boolean.parseBoolean(codetrackEnable);
        // stays true when the switch is off or the last report is too recent
        boolean reportInterval = true;
        if (codetrackSwitchOpened) {
            OrangeConfig instance = OrangeConfig.getInstance();
            long l = 10 * 60 * 1000L;
            String codetrackTimeInterval = instance.getConfig("codetrack", "codetrackTimeInterval", String.valueOf(10 * 60 * 1000L));
            if (!TextUtils.isEmpty(codetrackTimeInterval)) {
                // A value that is not a valid long leaves l at the 600 000 ms default.
                try {
                    l = Long.parseLong(codetrackTimeInterval);
                } catch (NumberFormatException e) {
                }
            }
            // Example: with an interval of 600 000 and a last report 700 000 ms ago, this is false
            // and the report runs; with no saved time, the stored default of 0 makes the gap the
            // full current time, so it also runs.
            reportInterval = (System.currentTimeMillis() - SharedPrefHelper.getLong("last_codetack_report_time", 0L)) < l;
        }
        if (!reportInterval) {
            TaskExecutor.postBg(new Runnable() {
                @Override
                public void run() {
                    ClassCallTracker.reportCallTimes(owner);
                }
            });
        }
    }
}
