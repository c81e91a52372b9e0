/*
 * Dismiss listener that asks NotificationUtils to hide the transparent dialog when its dialog
 * closes.
 */
package com.alvavia.android.compat.utils;

import android.content.DialogInterface;

/**
 * 通知弹窗消失监听器
 */
public final class NotificationDismissAltListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        NotificationUtils.hideTransparentDialog();
    }
}
