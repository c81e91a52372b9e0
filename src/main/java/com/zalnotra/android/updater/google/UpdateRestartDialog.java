/*
 * Shows a bottom-anchored prompt to restart for a downloaded update and turns the user's choice
 * into a result on the callback. The constructor wires the confirm listener, the cancel-button
 * listener and the cancel listener. showWithTimeout shows the prompt and schedules a task that
 * dismisses it after ten seconds and reports false. Cancelling reports true and confirming
 * completes the update. The pending timeout is removed through cancelTimeout or
 * onDetachedFromWindow whenever the dialog closes.
 */
package com.zalnotra.android.updater.google;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.updater.v2.LazDialogInfo;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class UpdateRestartDialog extends AppCompatDialog {

    /**
     * Given the value 0 in the static block at the end of the class.
     */
    public static final int STATE_IDLE;

    /**
     * The listeners cast this to DownloadStateListener.RestartCallback, so any callback set here
     * must be of that type; while it is null, choices go unreported.
     */
    @Nullable
    DialogCallback callback;
    /**
     * The timeout runnable posted to the UI thread, or null when none is scheduled; it is kept so
     * it can be removed later.
     */
    @Nullable private Runnable timeoutTask;
    @NonNull private FontTextView messageView;
    @NonNull private FontTextView confirmButton;
    @NonNull private FontTextView cancelButton;

    public final void setCallback(@Nullable final UpdateRestartDialog.DialogCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    public UpdateRestartDialog(@NonNull Activity activity) {
        super(activity, R.style.Dialog_UpdateRestart);
        View view;
        ConfirmClickListener confirmClickListener;
        CancelClickListener cancelClickListener;
        view = this.getLayoutInflater().inflate(R.layout.google_update_restart_dialog, null);
        this.messageView = (FontTextView) view.findViewById(R.id.goggle_update_dialog_message);
        this.confirmButton = (FontTextView) view.findViewById(R.id.google_update_dialog_confirm_button);
        confirmClickListener = new ConfirmClickListener(this);
        this.confirmButton.setOnClickListener(confirmClickListener);
        this.cancelButton = (FontTextView) view.findViewById(R.id.google_update_dialog_cancel_button);
        cancelClickListener = new CancelClickListener(this);
        this.cancelButton.setOnClickListener(cancelClickListener);
        this.setContentView(view);
        // This listener is fired by cancel(), from the cancel button or the back key, but not by
        // dismiss(), so the timeout and confirm paths never report true.
        CancelListener cancelListener = new CancelListener(this);
        this.setOnCancelListener(cancelListener);
    }

    @Override protected final void onCreate(Bundle bundle) {
        int n;
        Window window;
        super.onCreate(bundle);
        window = this.getWindow();
        if (window != null) {
            n = this.getContext().getResources().getDimensionPixelSize(R.dimen.google_update_dialog_margin);
            window.getDecorView().setPadding(n, 0, n, n);
            // bottom-aligned, full width, touches outside the dialog pass through
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        // The back key still cancels and so reaches CancelListener, while outside touches, which
        // the window flags above pass through, never cancel.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    public final void showWithTimeout() {
        // The value is in milliseconds, so the prompt stays up for at most ten seconds unless it
        // is answered.
        int timeout = 10000;
        try {
            this.show();
        } catch (Throwable throwable) {
        }
        // A task left from an earlier call is removed first, so repeated calls keep only one
        // timer; the timer is posted even if show() threw.
        if (this.timeoutTask != null) {
            TaskExecutor.removeUiCallbacks(this.timeoutTask);
            this.timeoutTask = null;
        }
        TimeoutTask timeoutTask = new TimeoutTask(this);
        TaskExecutor.postUiDelayed(timeout, timeoutTask);
        this.timeoutTask = timeoutTask;
    }

    /**
     * Dismissing the dialog detaches its window, so this drops the timer whenever the dialog
     * closes, even before the timer fires.
     */
    @Override public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.timeoutTask != null) {
            TaskExecutor.removeUiCallbacks(this.timeoutTask);
            this.timeoutTask = null;
        }
    }

    /**
     * Static so the listener classes can clear the private timeout field; it does nothing when no
     * timeout is pending.
     */
    static void cancelTimeout(UpdateRestartDialog dialog) {
        if (dialog.timeoutTask != null) {
            TaskExecutor.removeUiCallbacks(dialog.timeoutTask);
            dialog.timeoutTask = null;
        }
    }

    /**
     * An empty or null text leaves the layout's default string in place, and each of the three
     * texts is checked on its own.
     */
    public final void applyInfo(@NonNull LazDialogInfo dialogInfo) {
        if (!TextUtils.isEmpty(dialogInfo.content)) {
            this.messageView.setText(dialogInfo.content);
        }
        if (!TextUtils.isEmpty(dialogInfo.confirmText)) {
            this.confirmButton.setText(dialogInfo.confirmText);
        }
        if (!TextUtils.isEmpty(dialogInfo.cancelText)) {
            this.cancelButton.setText(dialogInfo.cancelText);
        }
    }

    public interface DialogCallback {}

    static {
        final int i = 0;
        STATE_IDLE = i;
    }
}
