/*
 * Routes a LazDialog close-button click to the owning dialog's onCancel, so closing counts as
 * cancelling.
 */
package com.zalnotra.android.chameleon.dialog;

import com.zalnotra.android.design.dialog.LazDialog;

final class DialogCloseListener implements LazDialog.OnCloseClickListener {
    final BaseChameleonDialog owner;

    DialogCloseListener(BaseChameleonDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClose(LazDialog dialog) {
        owner.onCancel(dialog);
    }
}
