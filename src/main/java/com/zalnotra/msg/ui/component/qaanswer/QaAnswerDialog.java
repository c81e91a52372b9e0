/*
 * Builds a modal two-button dialog that cannot be cancelled by the back key or an outside tap. The
 * constructor sets up everything at once: no title feature, the given layout, zero decor padding,
 * centered at 80% of screen width with content height. Taps on either button are forwarded to the
 * one QaAnswerDialogListener set through setListener; taps before a listener is set do nothing.
 */
package com.zalnotra.msg.ui.component.qaanswer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldelio.android.R;

public final class QaAnswerDialog extends Dialog implements android.view.View.OnClickListener {

    public QaAnswerDialog(Context context) {
        super(context, false, (DialogInterface.OnCancelListener) null);
        mContext = context;

        Window window = getWindow();
        // requestFeature must run before setContentView, because Android throws if a feature is
        // requested after content is added.
        window.requestFeature(1);
        setContentView(R.layout.chatting_qa_answer_sending_dialog);
        mBtnNotSend =  (TextView)findViewById(R.id.dialog_btn_not_send);
        mBtnSend = (TextView)findViewById(R.id.dialog_btn_send);
        mBtnNotSend.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        View decorView = window.getDecorView();
        // With zero decor padding, the layout itself fills the window width set below.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutparams = window.getAttributes();
        // Width is 80% of the screen.
        layoutparams.width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.8D);
        layoutparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutparams.gravity = Gravity.CENTER;
        window.setAttributes(layoutparams);
        // Transparent, so only the layout's own background shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void onClick(View v) {
        // The id is widened to long and cast back to int, so each comparison is a plain int match
        // on the view id.
        long id = v.getId();
        if (R.id.dialog_btn_not_send == (int) id) {
            if (listener != null) {
                listener.onNotSendClick();
            }
        } else if (R.id.dialog_btn_send == (int) id) {
            if (listener != null) {
                listener.onSendClick();
            }
        }
    }

    public final void setListener(QaAnswerDialogListener qaAnswerDialogListener) {
        listener = qaAnswerDialogListener;
    }

    /**
     * onClick never dismisses the dialog, so whoever implements these callbacks decides whether to
     * close it.
     */
    public static interface QaAnswerDialogListener
    {
        public abstract void onSendClick();

        public abstract void onNotSendClick();
    }


    private Context mContext;
    /**
     * 不发送按钮
     */
    private TextView mBtnNotSend;
    /**
     * 发送建议按钮
     */
    private TextView mBtnSend;

    /**
     * 监听点击事件
     */
    private QaAnswerDialogListener listener;
}
