/*
 * Forwards a click to the dialog's onCancelCallback, passing the dialog. Nothing happens when the
 * callback is unset, and the dialog is never dismissed here.
 */
package com.zalnotra.android.design.dialog;

import android.view.View;

final class BottomDialogPrimaryClickListener implements View.OnClickListener {
    final LazBottomDialog dialog;

    BottomDialogPrimaryClickListener(LazBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.onCancelCallback != null) {
            dialog.onCancelCallback.onAction(dialog);
        }
    }
}
