/*
 * Sheet action listener that closes the bottom sheet reporting the action by calling its dismiss
 * method.
 */
package com.alvavia.android.trade.core.holder;

import com.zalnotra.android.design.bottom.LazBottomSheet;

final class DismissListener implements LazBottomSheet.OnSheetActionListener {
    @Override
    public final void onAction(LazBottomSheet lazBottomSheet) {
        lazBottomSheet.dismiss();
    }
}
