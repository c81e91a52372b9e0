/*
 * Adapts a LazBottomSheet action to the owning dialog's onCancel, so the sheet action is treated
 * as a cancellation.
 */
package com.zalnotra.android.chameleon.dialog;

import com.zalnotra.android.design.bottom.LazBottomSheet;

final class CancelSheetListener implements LazBottomSheet.OnSheetActionListener {
    final BaseChameleonDialog owner;

    CancelSheetListener(BaseChameleonDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(LazBottomSheet dialog) {
        owner.onCancel(dialog);
    }
}
