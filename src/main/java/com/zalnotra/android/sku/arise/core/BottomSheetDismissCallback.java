/*
 * Closes the owning AriseSkuPanelSheet's bottom sheet when a sheet action fires, skipping the call
 * while no bottom sheet exists yet.
 */
package com.zalnotra.android.sku.arise.core;

import com.zalnotra.android.design.bottom.LazBottomSheet;

final class BottomSheetDismissCallback implements LazBottomSheet.OnSheetActionListener {
    final AriseSkuPanelSheet ariseSkuSheet;

    BottomSheetDismissCallback(AriseSkuPanelSheet ariseSkuSheet) {
        this.ariseSkuSheet = ariseSkuSheet;
    }

    @Override
    public final void onAction(LazBottomSheet sheet) {
        if (ariseSkuSheet.bottomSheet != null) {
            ariseSkuSheet.bottomSheet.dismiss();
        }
    }
}
