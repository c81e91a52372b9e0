/*
 * Runs the bottom text button's actions: a legacy listener dismisses the sheet and then runs,
 * after which bottomButtonListener gets the sheet without dismissing it, and both can fire.
 */
package com.zalnotra.android.design.bottom;

import android.view.View;

final class PrimaryButtonClickListener implements View.OnClickListener {
    final LazBottomSheet sheet;

    PrimaryButtonClickListener(LazBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        if (sheet.legacyClickListener != null) {
            sheet.dismiss();
            sheet.legacyClickListener.onClick(v);
        }
        if (sheet.bottomButtonListener != null) {
            sheet.bottomButtonListener.onAction(sheet);
        }
    }

}
