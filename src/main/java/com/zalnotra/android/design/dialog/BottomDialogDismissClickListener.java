/*
 * Dismisses the bottom dialog on click only while its cancelable flag is true. The flag is read at
 * click time, and otherwise the click does nothing.
 */
package com.zalnotra.android.design.dialog;

import android.view.View;

final class BottomDialogDismissClickListener implements View.OnClickListener {
    final LazBottomDialog dialog;

    BottomDialogDismissClickListener(LazBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.cancelable) {
            dialog.dismiss();
        }
    }
}
