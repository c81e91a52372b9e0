/*
 * Builds an AlertDialog around an inflated confirm layout and offers setters for the title, the
 * content and two buttons. The constructor hides the title and both buttons, so each one appears
 * only after its setter is called. The setters should run before show() so the dialog opens with
 * its final text. show() and dismiss() each do nothing when the dialog is already in the requested
 * state, so calling them twice is harmless.
 */
package com.zalnotra.android.logistics.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zaldelio.android.R;

/**
 * Unified method to display popups
 */
public final class ConfirmDialog {

    /**
     * Created once in the constructor; show() and dismiss() still check it for null before using
     * it.
     */
    private AlertDialog dialog;
    private TextView titleView;
    private TextView contentView;
    private TextView negativeView;
    private TextView positiveView;

    public ConfirmDialog(@NonNull Context context) {
        dialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.laz_logistics_dialog_confirm, null);
        dialog.setView(view);
        titleView = view.findViewById(R.id.tv_laz_logistics_confirm_dialog_title);
        contentView = view.findViewById(R.id.tv_laz_logistics_confirm_dialog_content);
        LinearLayout buttonContainer = view.findViewById(R.id.layout_laz_logistics_confirm_dialog_buttons);
        negativeView = view.findViewById(R.id.btn_logistics_delivery_cancel_negative);
        positiveView = view.findViewById(R.id.btn_logistics_delivery_cancel_positive);

        // Hidden here and made visible again by setTitle, setNegativeButton or setPositiveButton;
        // the content view's starting visibility comes from the layout.
        titleView.setVisibility(View.GONE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
    }

    /**
     *  Close the popup window.
     */
    public final void dismiss() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * Set main text content, can be left empty.
     */
    public final void setContent(String content) {
        contentView.setVisibility(View.VISIBLE);
        // A null or empty string is shown as empty text, so the view stays visible but blank.
        contentView.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    /**
     * Set up the negative button and negative button click event.
     */
    public final void setNegativeButton(String text, final View.OnClickListener listener) {
        negativeView.setVisibility(View.VISIBLE);
        negativeView.setText(TextUtils.isEmpty(text) ? "" : text);
        // The listener replaces the button's click handling and the dialog does not close by
        // itself, so the listener must call dismiss() if the dialog should close.
        negativeView.setOnClickListener(listener);
    }

    /**
     * Set up the positive button and positive button click event.
     */
    public final void setPositiveButton(String text, final View.OnClickListener listener) {
        positiveView.setVisibility(View.VISIBLE);
        positiveView.setText(TextUtils.isEmpty(text) ? "" : text);
        positiveView.setOnClickListener(listener);
    }

    /**
     * Set the popup title, which can be left blank.
     */
    public final void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * Show dialog
     */
    public final void show() {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

}
