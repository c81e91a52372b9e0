/*
 * Handles the dialog's cancel button: records a tracking click of type cancel through
 * trackConfirmClick with 0, then dismisses the LazDialog if it is still showing, without any
 * network request.
 */
package com.zalnotra.android.order_manager.core.panel.packageOperation_o2o;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final LazOMPackageOperationO2Odialog dialog;

    CancelClickListener(LazOMPackageOperationO2Odialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        LazOMPackageOperationO2Odialog.trackConfirmClick(this.dialog, 0);
        if (this.dialog.dialog.isShowing()) {
            this.dialog.dialog.dismiss();
        }
    }
}
