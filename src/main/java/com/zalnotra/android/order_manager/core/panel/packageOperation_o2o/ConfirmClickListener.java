/*
 * Handles the dialog's confirm button: records a confirm click through trackConfirmClick with 1,
 * then starts the e-ticket consume request, which shows loading and disables the confirm button.
 */
package com.zalnotra.android.order_manager.core.panel.packageOperation_o2o;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final LazOMPackageOperationO2Odialog dialog;

    ConfirmClickListener(LazOMPackageOperationO2Odialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        LazOMPackageOperationO2Odialog.trackConfirmClick(this.dialog, 1);
        LazOMPackageOperationO2Odialog.requestConfirm(this.dialog);
    }
}
