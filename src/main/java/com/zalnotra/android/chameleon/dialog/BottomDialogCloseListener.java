/*
 * On a bottom dialog action, fires the owner's bottomEvent through the chameleon event center with
 * a null payload instead of cancelling.
 */
package com.zalnotra.android.chameleon.dialog;

import com.zalnotra.android.design.dialog.LazBottomDialog;

final class BottomDialogCloseListener implements LazBottomDialog.SheetCallback {
    final BaseChameleonDialog owner;

    BottomDialogCloseListener(BaseChameleonDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(LazBottomDialog dialog) {
        owner.chameleon.getLazEventCenter().triggerEvent(owner.bottomEvent, null);
    }
}
