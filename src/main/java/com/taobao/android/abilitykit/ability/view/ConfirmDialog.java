/*
 * Builds an AlertDialog in the constructor and shows it later through show(). The positive button
 * reports true to one ResultCallback; the negative button and a cancel report false. With a null
 * activity or an empty message nothing is built, and show() then does nothing.
 */
package com.taobao.android.abilitykit.ability.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.zaldelio.android.R;

public final class ConfirmDialog {
    private Activity activity;
    private AlertDialog dialog;
    
    public ConfirmDialog(Activity activity, ResultCallback resultCallback, String title, String message, String negativeText, String positiveText) {
        if (activity != null && !TextUtils.isEmpty(message)) {
            this.activity = activity;
            // Fallback label, used when positiveText is empty.
            String confirmText = activity.getString(R.string.ak_alert_confirm);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                builder.setNegativeButton(negativeText, new NegativeClickListener(resultCallback));
            }
            // The dialog is cancelable only when a negative button exists, so a dialog with just
            // the positive button cannot be dismissed by back or an outside touch.
            AlertDialog.Builder cancelable = builder.setPositiveButton(TextUtils.isEmpty(positiveText) ? confirmText : positiveText, new PositiveClickListener(resultCallback)).setCancelable(!TextUtils.isEmpty(negativeText));
            CancelListener cancelListener = new CancelListener(resultCallback);
            cancelable.setOnCancelListener(cancelListener);
            this.dialog = cancelable.create();
        }
    }
    
    public final void show() {
        if (this.dialog != null) {
            // Skips showing when the activity is finishing, because its window may already be
            // going away.
            if (this.activity != null && !this.activity.isFinishing()) {
                this.dialog.show();
            }
        }
    }
}
