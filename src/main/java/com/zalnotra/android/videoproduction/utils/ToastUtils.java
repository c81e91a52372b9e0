/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * one instead of queueing another. cancelToast clears it, and the next call builds a fresh one.
 */
package com.zalnotra.android.videoproduction.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Built from the application context, so the shared Toast holds no Activity.
     */
    private static Toast sToast;

    private ToastUtils() {}

    public static void showToast(Context context, CharSequence text) {
        // Empty text or a null context shows nothing.
        if (!TextUtils.isEmpty(text) && context != null) {
            if (sToast == null) {
                sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                sToast.setText(text);
            }
            sToast.show();
        }
    }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
