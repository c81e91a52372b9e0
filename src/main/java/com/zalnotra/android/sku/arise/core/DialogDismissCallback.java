/*
 * Closes the owning ArisePdpSkuPanelSheet's dialog when a dialog action fires, skipping the call
 * while that dialog is still null.
 */
package com.zalnotra.android.sku.arise.core;

import com.zalnotra.android.design.dialog.LazBottomDialog;

final class DialogDismissCallback implements LazBottomDialog.SheetCallback {
    final ArisePdpSkuPanelSheet pdpSkuSheet;

    DialogDismissCallback(ArisePdpSkuPanelSheet pdpSkuSheet) {
        this.pdpSkuSheet = pdpSkuSheet;
    }

    @Override
    public final void onAction(LazBottomDialog sheet) {
        if (pdpSkuSheet.dialog != null) {
            pdpSkuSheet.dialog.dismiss();
        }
    }
}
