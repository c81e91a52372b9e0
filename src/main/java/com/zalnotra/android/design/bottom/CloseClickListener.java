/*
 * Handles taps on the sheet's close area: calls closeListener first if one is set, then dismisses
 * the sheet in every case.
 */
package com.zalnotra.android.design.bottom;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final LazBottomSheet sheet;

    CloseClickListener(LazBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        if (sheet.closeListener != null) {
            sheet.closeListener.onAction(sheet);
        }
        sheet.dismiss();
    }
}
