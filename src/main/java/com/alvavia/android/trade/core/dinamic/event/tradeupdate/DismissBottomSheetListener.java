/*
 * Bottom sheet action callback that only dismisses the sheet that invoked it.
 * VatTaxTipButtonClickEvent uses it as the confirm action.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import com.zalnotra.android.design.bottom.LazBottomSheet;

final class DismissBottomSheetListener implements LazBottomSheet.OnSheetActionListener {
    @Override // com.zalnotra.android.design.bottom.LazBottomSheet.OnSheetActionListener
    public final void onAction(LazBottomSheet lazBottomSheet) {
        lazBottomSheet.dismiss();
    }
}
