/*
 * Forwards a click to the dialog's onDismissCallback, passing the dialog. Nothing happens when the
 * callback is unset, and the dialog is never dismissed here.
 */
package com.zalnotra.android.design.dialog;

import android.view.View;

final class BottomDialogSecondaryClickListener implements View.OnClickListener {
    final LazBottomDialog dialog;

    BottomDialogSecondaryClickListener(LazBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.onDismissCallback != null) {
            dialog.onDismissCallback.onAction(dialog);
        }
    }
}
