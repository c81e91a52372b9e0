/*
 * Click handler that, when the sheet has a dismiss listener set, passes the sheet to that
 * listener's onAction; with no listener set, a click does nothing.
 */
package com.zalnotra.android.design.bottom;

import android.view.View;

import com.zalnotra.android.design.button.LazButton;

final class PrimaryActionListener implements View.OnClickListener {

    final LazBottomSheet sheet;

    PrimaryActionListener(final LazBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(final View v) {
        if (sheet.dismissListener != null) {
            LazButton button = sheet.leftButton;
            sheet.dismissListener.onAction(sheet);
        }
    }
}
