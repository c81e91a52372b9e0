/*
 * Runnable that stores a click-info string through CpxPreferences.saveClickInfo when run; a null
 * or empty string does nothing, and any Throwable from the save is caught and passed to a_2.f with
 * a message.
 */
package com.zalnotra.android.cpx;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.cpx.util.CpxPreferences;

/**
 * post cps task
 */
final class CpsUploadTask implements Runnable{

    final String clickInfo;
    final CpxPreferences preferences;

    CpsUploadTask(String clickInfo, CpxPreferences preferences) {
        this.clickInfo = clickInfo;
        this.preferences = preferences;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(clickInfo)) {
            try {
                preferences.saveClickInfo(clickInfo);
            } catch (Throwable tr) {
                a_2.f("CPX_UTILS_UploadManager", "commit cps info failed:", tr);
            }
        }
    }
}
