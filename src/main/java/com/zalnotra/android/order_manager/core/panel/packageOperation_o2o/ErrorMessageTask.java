/*
 * Runnable that switches the dialog to its error layout with a fixed message and then clears
 * loading; show4 posts it after an INVALID template status and showErrorDelayed after a failed
 * render.
 */
package com.zalnotra.android.order_manager.core.panel.packageOperation_o2o;

final class ErrorMessageTask implements Runnable {
    final LazOMPackageOperationO2Odialog dialog;
    final String message;

    ErrorMessageTask(LazOMPackageOperationO2Odialog dialog) {
        this.dialog = dialog;
        this.message = "something went wrong";
    }

    @Override
    public final void run() {
        LazOMPackageOperationO2Odialog.showErrorMessage(this.dialog, this.message);
        this.dialog.setLoading(false);
    }
}
