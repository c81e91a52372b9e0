/*
 * On click, calls the dialog's onHideCallback first, if one is set, and then dismisses the dialog.
 * The dismissal happens even when no callback is set.
 */
package com.zalnotra.android.design.dialog;

import android.view.View;

final class BottomDialogCloseClickListener implements View.OnClickListener {
    final LazBottomDialog dialog;

    BottomDialogCloseClickListener(LazBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.onHideCallback != null) {
            dialog.onHideCallback.onAction(dialog);
        }
        dialog.dismiss();
    }
}
