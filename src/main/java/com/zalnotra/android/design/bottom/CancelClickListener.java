/*
 * Dismisses the sheet when its root view is tapped, but only while the sheet's cancelable flag is
 * set.
 */
package com.zalnotra.android.design.bottom;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final LazBottomSheet sheet;

    CancelClickListener(LazBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        if (sheet.cancelable) {
            sheet.dismiss();
        }
    }

}
