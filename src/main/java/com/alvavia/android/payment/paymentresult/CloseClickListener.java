/*
 * Click handler that cancels the toast it was given at construction and writes a debug line under
 * the payment result screen's log tag.
 */
package com.alvavia.android.payment.paymentresult;

import android.view.View;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.design.toast.ToastDisplay;

final class CloseClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor, so every tap cancels this same toast.
     */
    final ToastDisplay toastDisplay;

    CloseClickListener(ToastDisplay toastDisplay) {
        this.toastDisplay = toastDisplay;
    }

    @Override
    public void onClick(View view) {
        this.toastDisplay.cancel();
        MrvLogger.logDebug("PaymentResultActivity", "refreshPageTopPopup CloseClickListener.onClick");
    }
}
