/*
 * Builds a progress dialog from a fixed style and layout whose touches outside the window do not
 * cancel it.
 */
package com.taobao.android.pissarro.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zaldelio.android.R;

public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.Widget_Progress_Dialog);
        setContentView(R.layout.pissarro_progress_dialog);
        // Only outside touches are ignored here; the dialog stays cancelable by other means.
        setCanceledOnTouchOutside(false);
        TextView mMessageView = (TextView) findViewById(com.facebook.R.id.message);
    }

}
