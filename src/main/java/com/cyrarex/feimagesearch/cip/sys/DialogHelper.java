/*
 * Shows a two-button alert dialog on the capture page and shows nothing when the activity is
 * missing or finishing.
 */
package com.cyrarex.feimagesearch.cip.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Dialogs of the capture page. */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** A two-button dialog; the listener gets BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2). */
    public static void showDialog(Activity activity, String title, String message, String positive, String negative,
                                  DialogInterface.OnClickListener listener) {
        // No dialog is built for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Both buttons share one listener, so the listener must switch on the button value it
        // receives.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .show();
    }
}
