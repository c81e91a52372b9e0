/*
 * Callback fired when the back key is released while the soft keyboard owns input.
 */
package com.alvavia.android.trade.widget.voucher;

public interface OnImeListener {
    void onImeBack();
}
