/*
 * Wraps an AlertDialog.Builder for a two-button dialog built from string resources. create() fills
 * the builder and keeps the texts. The setters change only the builder, so they affect dialogs
 * shown after the call, not one already on screen. show() builds a fresh dialog from the builder,
 * shows it, and resizes its title, message and button text from dimension resources. If
 * isDelayClick is set before show(), the positive button starts disabled.
 */
package com.zalnotra.android.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.features.home.CameraHomeActivity;

public class LazDialogGeneric {
    public AlertDialog alertDialog = null;
    public boolean isDelayClick = false;
    protected Context context;
    protected AlertDialog.Builder builder;
    private CharSequence content;
    private CharSequence negativeText;
    private CharSequence positiveText;

    /**
     * A resource id of 0 means no text, giving a null title, message or button label. The one
     * listener is attached to both buttons, so it must tell them apart by its which argument
     * (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    public static LazDialogGeneric create(@NonNull final CameraHomeActivity context, @StringRes int titleId, @StringRes int contentId, @StringRes int negativeId, @StringRes int positiveId, @Nullable final DialogInterface.OnClickListener clickListener) {
        CharSequence mTitle = titleId == 0 ? null : context.getString(titleId);
        CharSequence mContent = contentId == 0 ? null : context.getString(contentId);
        CharSequence mNegativeText = negativeId == 0 ? null : context.getString(negativeId);
        CharSequence mPositiveText = positiveId == 0 ? null : context.getString(positiveId);
        final LazDialogGeneric lazDialogGeneric = new LazDialogGeneric();
        lazDialogGeneric.context = context;
        lazDialogGeneric.builder = new AlertDialog.Builder(context);
        lazDialogGeneric.builder.setTitle(mTitle);
        lazDialogGeneric.builder.setMessage(mContent);
        // The texts are kept so setOnClickListener can register the buttons again with new
        // listeners but the same labels.
        lazDialogGeneric.content = mContent;
        lazDialogGeneric.positiveText = mPositiveText;
        lazDialogGeneric.negativeText = mNegativeText;
        lazDialogGeneric.builder.setPositiveButton(mPositiveText, clickListener);
        lazDialogGeneric.builder.setNegativeButton(mNegativeText, clickListener);
        return lazDialogGeneric;
    }

    public final void show() {
        // Any exception while creating, showing or resizing is swallowed, so a failed show may
        // still leave alertDialog set.
        try {
            // Nothing is shown if the context is not an Activity, the Activity is finishing, or
            // this wrapper's last dialog is still showing. Each show that passes creates a new
            // dialog and replaces alertDialog.
            if (context instanceof Activity && !((Activity) context).isFinishing() && (alertDialog == null || !alertDialog.isShowing())) {
                alertDialog = builder.create();
                alertDialog.show();
                // Sizes are applied after show() because the dialog's views exist only once it has
                // been shown; applyTextSize skips any view it cannot find.
                applyTextSize(alertDialog, android.R.id.message, R.dimen.dlg_message_size);
                applyTextSize(alertDialog, com.facebook.R.id.alertTitle, R.dimen.dlg_title_size);
                applyTextSize(alertDialog, android.R.id.button1, R.dimen.dlg_button_size);
                applyTextSize(alertDialog, android.R.id.button2, R.dimen.dlg_button_size);

                // keep the positive button disabled for a short while after showing
                if (isDelayClick) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    // After 1500 ms on the main thread the button is enabled again and the dialog
                    // is made cancelable. This overrides an earlier setCancelable(false).
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            alertDialog.setCancelable(true);
                        }
                    }, 1500);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private void applyTextSize(AlertDialog dialog, @IdRes int targetId, @DimenRes int dimenId) {
        TextView view = dialog.findViewById(targetId);
        if (view != null) {
            // getDimension returns pixels, so the size is set in pixel units and not scaled again.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenId));
        }
    }

    /**
     * The cast is unconditional. create() always stores an Activity, but an instance made with the
     * default constructor has a null context and returns null.
     */
    public Activity getActivity() {
        return (Activity) context;
    }

    public CharSequence getContent() {
        return content;
    }

    /**
     * builder is null only on an instance not made by create(); then this setter and the ones
     * below do nothing.
     */
    public void setCancelable(boolean cancelable) {
        if (builder != null) {
            builder.setCancelable(cancelable);
        }
    }

    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener onCancelListener) {
        if (builder == null) {
            return;
        }
        builder.setOnCancelListener(onCancelListener);
    }

    /**
     * Registers both buttons again with their stored labels, so one listener serves both; the
     * two-argument overload gives each button its own listener.
     */
    public void setOnClickListener(@Nullable DialogInterface.OnClickListener clickListener) {
        if (builder == null) {
            return;
        }
        builder.setNegativeButton(negativeText, clickListener);
        builder.setPositiveButton(positiveText, clickListener);
    }

    public void setOnClickListener(DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        if (builder == null) {
            return;
        }
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setPositiveButton(positiveText, positiveListener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (builder != null) {
            builder.setOnDismissListener(listener);
        }
    }
}
