/*
 * When the voucher field reports an IME back through onImeBack, clears the field's focus through
 * the holder and hides the soft keyboard, the same steps as the done action in
 * VoucherEditorActionListener.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.alvavia.android.trade.widget.voucher.OnImeListener;

final class VoucherImeListener implements OnImeListener {
    final VoucherInputViewHolder holder;

    VoucherImeListener(VoucherInputViewHolder voucherInputViewHolder) {
        this.holder = voucherInputViewHolder;
    }

    @Override // com.alvavia.android.trade.widget.voucher.OnImeListener
    public final void onImeBack() {
        VoucherInputViewHolder voucherInputViewHolder = this.holder;
        VoucherInputViewHolder.clearEditFocus(voucherInputViewHolder);
        Context context = voucherInputViewHolder.context;
        IBinder windowToken = voucherInputViewHolder.editText.getWindowToken();
        // The service can be absent, in which case focus is still cleared but nothing is hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
