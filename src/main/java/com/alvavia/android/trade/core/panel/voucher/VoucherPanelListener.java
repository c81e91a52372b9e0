package com.alvavia.android.trade.core.panel.voucher;

/**
 * Told when the user collected a voucher in the shop voucher panel, so the page can reload its
 * prices.
 */
public interface VoucherPanelListener {
    /**
     * Called when the voucher sheet closes, at most once per dismissal.
     */
    void onChanged();
}
