/*
 * Handles the left button. A set leftCallback takes over entirely, so there is no auto-dismiss and
 * no deprecated listener. Otherwise the dialog dismisses when autoDismiss is true, and then the
 * deprecated listener runs.
 */
package com.zalnotra.android.design.dialog;

import android.view.View;

final class LazDialogLeftClickListener implements View.OnClickListener {
    final LazDialog dialog;

    LazDialogLeftClickListener(LazDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.leftCallback != null) {
            dialog.leftCallback.onButtonClick(view, dialog);
        } else {
            if (dialog.autoDismiss) {
                dialog.dismiss();
            }
            if (dialog.leftClickListener != null) {
                dialog.leftClickListener.onClick(view);
            }
        }
    }
}
