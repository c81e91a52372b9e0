/*
 * Dismiss listener that has NotificationUtils send the dismiss broadcast when its dialog closes.
 */
package com.alvavia.android.compat.utils;

import android.content.DialogInterface;

/**
 * 通知弹窗消失监听器
 */
public final class NotificationDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        NotificationUtils.sendDismissBroadcast();
    }
}
