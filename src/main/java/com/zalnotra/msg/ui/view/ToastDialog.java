/*
 * Shows a message with the error icon in a bottom-aligned, undimmed dialog that dismisses itself
 * after a set number of milliseconds. show schedules message 10000 on a main-looper Handler after
 * the duration, the Handler dismisses on it, and onDismiss drops any pending message. The message
 * has to be set before the first show, because onCreate copies it into the view only once.
 */
package com.zalnotra.msg.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zalnotra.msg.ui.view.viewwraper.MessageFontTextView;
import com.zaldelio.android.R;

public final class ToastDialog extends Dialog implements DialogInterface.OnDismissListener {
    private int duration;
    private String message;

    public ToastDialog(Context context) {
        super(context);
        this.duration = 2000;
    }

    /**
     * Zero or negative durations fall back to 2000 ms.
     */
    public final void setDuration(int i) {
        if (i <= 0) {
            i = 2000;
        }
        this.duration = i;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.message_ly_ds_dialog_toast);
        MessageFontTextView messageView = (MessageFontTextView) findViewById(R.id.toast_message);
        ImageView iconView = (ImageView) findViewById(R.id.toast_icon);
        // An empty message leaves the layout's own text in place.
        if (messageView != null && !TextUtils.isEmpty(this.message)) {
            messageView.setText(this.message);
        }
        if (iconView != null) {
            iconView.setImageResource(R.drawable.arise_toast_error_icon);
            iconView.setVisibility(View.VISIBLE);
        }
        // The dialog listens to its own dismissal so the timer is cleared however it closes.
        setOnDismissListener(this);
    }

    // Dismisses the dialog once the delayed message arrives
    private final Handler dismissHandler = new Handler(Looper.getMainLooper()) {
        public final void handleMessage(@NonNull Message message) {
            if (message.what == 10000) {
                ToastDialog.this.dismiss();
            }
        }
    };

    public final void onDismiss(DialogInterface dialogInterface) {
        this.dismissHandler.removeCallbacksAndMessages(null);
    }

    public final void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.msg_transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // A dimAmount of 0 with FLAG_DIM_BEHIND keeps the content behind undimmed.
                attributes.dimAmount = 0.0f;
                window.setAttributes(attributes);
                window.setGravity(Gravity.BOTTOM);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        // Removing first restarts the timer, so a dialog shown twice closes one duration after the
        // last show.
        this.dismissHandler.removeMessages(10000);
        this.dismissHandler.sendEmptyMessageDelayed(10000, (long) this.duration);
    }
}
