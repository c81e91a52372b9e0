/*
 * Click handler that, when the sheet has a show listener set, passes the sheet to that listener's
 * onAction; with no listener set, a click does nothing.
 */
package com.zalnotra.android.design.bottom;

import android.view.View;

import com.zalnotra.android.design.button.LazButton;

final class SecondaryActionListener implements View.OnClickListener {

    final LazBottomSheet sheet;

    SecondaryActionListener(final LazBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(final View v) {
        if (sheet.showListener != null) {
            LazButton button = sheet.rightButton;
            sheet.showListener.onAction(sheet);
        }
    }
}
