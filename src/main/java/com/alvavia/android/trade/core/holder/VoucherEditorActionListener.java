/*
 * Handles the keyboard's done action on the voucher field by clearing the field's focus through
 * the holder and hiding the soft keyboard with the field's window token; any other action returns
 * false and is left to the default handling.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class VoucherEditorActionListener implements TextView.OnEditorActionListener {
    final VoucherInputViewHolder holder;

    VoucherEditorActionListener(VoucherInputViewHolder voucherInputViewHolder) {
        this.holder = voucherInputViewHolder;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            VoucherInputViewHolder voucherInputViewHolder = this.holder;
            // clearEditFocus keeps the field focusable after clearing focus, so a later tap can
            // focus it again.
            VoucherInputViewHolder.clearEditFocus(voucherInputViewHolder);
            Context context = voucherInputViewHolder.context;
            IBinder windowToken = voucherInputViewHolder.editText.getWindowToken();
            // "input_method" is the Context.INPUT_METHOD_SERVICE name, and the null check skips
            // hiding if the service is absent.
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
            // Returning true consumes the done action, so TextView's own default handling for it
            // does not run.
            return true;
        }
        return false;
    }
}
