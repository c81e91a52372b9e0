/*
 * Handles the close icon: calls the dialog's close listener with the dialog if one is set, then
 * dismisses the dialog in every case.
 */
package com.zalnotra.android.design.dialog;

import android.view.View;

final class LazDialogCloseClickListener implements View.OnClickListener {
    final LazDialog dialog;

    LazDialogCloseClickListener(LazDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.closeClickListener != null) {
            dialog.closeClickListener.onClose(dialog);
        }
        dialog.dismiss();
    }
}
