/*
 * Forwards a bottom dialog's sheet action to the owning dialog's onCancel, so this action is
 * treated as a cancellation.
 */
package com.zalnotra.android.chameleon.dialog;

import com.zalnotra.android.design.dialog.LazBottomDialog;

final class BottomDialogCancelListener implements LazBottomDialog.SheetCallback {
    final BaseChameleonDialog owner;

    BottomDialogCancelListener(BaseChameleonDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(LazBottomDialog dialog) {
        owner.onCancel(dialog);
    }
}
