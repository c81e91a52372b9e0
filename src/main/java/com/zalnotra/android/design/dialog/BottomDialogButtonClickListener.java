/*
 * Dismisses the bottom dialog and then forwards the click to its onCloseClickListener, but only
 * when that listener is set. Separately, it calls onShowCallback with the dialog whenever that
 * callback is set.
 */
package com.zalnotra.android.design.dialog;

import android.view.View;

final class BottomDialogButtonClickListener implements View.OnClickListener {
    final LazBottomDialog dialog;

    BottomDialogButtonClickListener(LazBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.onCloseClickListener != null) {
            dialog.dismiss();
            dialog.onCloseClickListener.onClick(view);
        }
        if (dialog.onShowCallback != null) {
            dialog.onShowCallback.onAction(dialog);
        }
    }
}
