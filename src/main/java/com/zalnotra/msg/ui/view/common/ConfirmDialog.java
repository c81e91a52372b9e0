/*
 * Builds a confirmation dialog from the common_warning_dialog layout. Its window is 80% of the
 * screen width, centred, on a transparent background. Callers fill in the title, content and
 * button texts through the setters and register a ConfirmDialogListener. A click on either button
 * dismisses the dialog and then calls onCancel or onConfirm.
 */
package com.zalnotra.msg.ui.view.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnotra.msg.ui.quickandautoreply.AutoReplySettingActivity;
import com.zaldelio.android.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    private ConfirmDialogListener listener;
    private TextView contentView;


    public ConfirmDialog(AutoReplySettingActivity activity) {
        // Passing false makes the dialog non-cancelable, so it is closed through its buttons, and
        // no cancel listener is attached.
        super(activity, false, (DialogInterface.OnCancelListener) null);
        this.context = activity;
        Window window = getWindow();
        // The no-title feature has to be requested before setContentView adds content, or the
        // window throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_warning_dialog);

        cancelButton = (TextView) findViewById(R.id.dialog_btn_cancel);
        confirmButton = (TextView) findViewById(R.id.dialog_btn_confirm);
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Clearing the decor padding and using a transparent window background lets the layout's
        // own background fill the window edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 80% of the screen's pixel width, truncated to an int: a 1080 px wide screen
        // gives 864 px.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void setContent(String content) {
        if (contentView != null)
            contentView.setText(content);
    }

    public final void setCancelText(String cancelText) {
        if (cancelButton != null)
            cancelButton.setText(cancelText);
    }

    public final void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public final void setConfirmText(String confirmText) {
        if (confirmButton != null)
            confirmButton.setText(confirmText);
    }

    public final void setTitle(String title) {
        if (contentView != null)
            titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id. While no listener is set, a click on either button
        // leaves the dialog open.
        int id = v.getId();
        if (id == R.id.dialog_btn_cancel) {
            if (listener != null) {
                // The dialog is dismissed before the callback runs, so it is already closed when
                // the listener reacts.
                super.dismiss();
                listener.onCancel();
            }
        } else if (id == R.id.dialog_btn_confirm) {
            if (listener != null) {
                super.dismiss();
                listener.onConfirm();
            }
        }

    }

    /**
     * Receives the user's choice; one of the two methods runs for each button click that closes
     * the dialog.
     */
    public interface ConfirmDialogListener {
        void onConfirm();
        void onCancel();
    }

}
