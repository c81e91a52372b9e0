/*
 * Show/dismiss contract for a UI widget, with ProgressDialogWidget as a built-in version backed by
 * a ProgressDialog.
 */
package com.zalnotra.android.trade.kit.core.widget;

import android.app.ProgressDialog;
import android.content.Context;

public interface BasicWidget {

    void dismiss();

    void show();

    final class ProgressDialogWidget implements BasicWidget {
        private ProgressDialog progressDialog;
        private Context context;

        public ProgressDialogWidget(Context context) {
            this.context = context;
        }

        @Override
        public final void dismiss() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * The dialog is created on the first show and reused after that; showing a dialog that is
         * already visible, or dismissing one that was never shown, does nothing.
         */
        @Override
        public final void show() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            if(!progressDialog.isShowing()){
                progressDialog.show();
            }
        }
    }

}
