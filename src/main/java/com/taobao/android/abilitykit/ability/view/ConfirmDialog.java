package com.taobao.android.abilitykit.ability.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.zaldelio.android.R;

public final class ConfirmDialog {
    private Activity activity;
    private AlertDialog dialog;
    
    /**
     * Without an activity or a non-empty message no dialog is built, and show() then does nothing.
     */
    public ConfirmDialog(Activity activity2, ResultCallback resultCallback, String str, String str2, String str3, String str4) {
        if (activity2 != null && !TextUtils.isEmpty(str2)) {
            this.activity = activity2;
            String string = activity2.getString(R.string.ak_alert_confirm);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity2, AlertDialog.THEME_HOLO_LIGHT);
            if (!TextUtils.isEmpty(str)) {
                builder.setTitle(str);
            }
            if (!TextUtils.isEmpty(str2)) {
                builder.setMessage(str2);
            }
            if (!TextUtils.isEmpty(str3)) {
                builder.setNegativeButton(str3, new NegativeClickListener(resultCallback));
            }
            // The positive label falls back to the localized confirm string. Only a dialog with a
            // negative button can be cancelled, so a single-button dialog must be answered with
            // the positive button.
            AlertDialog.Builder cancelable = builder.setPositiveButton(TextUtils.isEmpty(str4) ? string : str4, new PositiveClickListener(resultCallback)).setCancelable(!TextUtils.isEmpty(str3));
            CancelListener cancelListener = new CancelListener(resultCallback);
            cancelable.setOnCancelListener(cancelListener);
            this.dialog = cancelable.create();
        }
    }
    
    public final void show() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            Activity activity2 = this.activity;
            // Showing a dialog on a finishing activity fails, so it is skipped.
            if (activity2 != null && !activity2.isFinishing()) {
                this.dialog.show();
            }
        }
    }
}
