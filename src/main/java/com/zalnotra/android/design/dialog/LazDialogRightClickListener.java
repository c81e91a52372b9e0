/*
 * Handles the right button. A set rightCallback takes over entirely, so there is no auto-dismiss
 * and no deprecated listener. Otherwise the dialog dismisses when autoDismiss is true, and then
 * the deprecated listener runs.
 */
package com.zalnotra.android.design.dialog;

import android.view.View;

final class LazDialogRightClickListener implements View.OnClickListener {
    final LazDialog dialog;

    LazDialogRightClickListener(LazDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.rightCallback != null) {
            dialog.rightCallback.onButtonClick(view, dialog);
        } else {
            if (dialog.autoDismiss) {
                dialog.dismiss();
            }
            if (dialog.rightClickListener != null) {
                dialog.rightClickListener.onClick(view);
            }
        }
    }
}
