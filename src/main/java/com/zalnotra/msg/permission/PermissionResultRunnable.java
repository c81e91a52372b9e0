/*
 * Runs after the detour to system settings and reports destination 1 according to whether system
 * notifications are now enabled.
 */
package com.zalnotra.msg.permission;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.config.PushConfigPrefs;
import com.zalnotra.msg.utils.NoticationUtils;

final class PermissionResultRunnable implements Runnable {
    final PermissionGuideHelper.GuideResultCallback callback;

    PermissionResultRunnable(PermissionGuideHelper.GuideResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 1: 系统通知设置
        if (NoticationUtils.isNotificationEnabled(LazGlobal.application)) {
            if (callback != null) {
                callback.onSuccess(1);
            }
            // The guide-failed flag is stored as the inverse of the result, so it is set to true
            // only after an unsuccessful system-settings attempt.
            PushConfigPrefs.setPermissionGuideFailed(false);
        } else {
            if (callback != null) {
                callback.onFailure(1);
            }
            PushConfigPrefs.setPermissionGuideFailed(true);
        }
    }
}
