/*
 * On finger lift over the voucher field, focuses the field, opens the soft keyboard for it and
 * posts a voucher-input touch event carrying the holder's bound component. Because the up event is
 * consumed, the field's own handling of it does not run, which is why focusing and showing the
 * keyboard are done here by hand. Other touch actions return false and pass through.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;

final class VoucherFocusTouchListener implements View.OnTouchListener {
    final VoucherInputViewHolder holder;

    VoucherFocusTouchListener(VoucherInputViewHolder voucherInputViewHolder) {
        this.holder = voucherInputViewHolder;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // 1 is MotionEvent.ACTION_UP
        if (1 == motionEvent.getAction()) {
            VoucherInputViewHolder voucherInputViewHolder = this.holder;
            // Both focusable flags are set before focus is requested, since requestFocus has no
            // effect on a view that is not focusable.
            voucherInputViewHolder.editText.setFocusable(true);
            voucherInputViewHolder.editText.setFocusableInTouchMode(true);
            voucherInputViewHolder.editText.requestFocus();
            voucherInputViewHolder.editText.requestFocusFromTouch();
            Context inputContext = voucherInputViewHolder.context;
            InputMethodManager inputMethodManager = (InputMethodManager) inputContext.getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(voucherInputViewHolder.editText, 0);
            }
            EventCenter eventCenter = voucherInputViewHolder.eventCenter;
            Context context = voucherInputViewHolder.context;
            LazEvent.Builder builder = LazEvent.Builder.of(PopLayerConstants.VOUCHER_INPUT_TOUCH_EVENT, context);
            builder.setData(voucherInputViewHolder.data);
            // The event is posted only after focus and the keyboard request, with the bound
            // component as its data.
            eventCenter.postQueued(builder.build());
            return true;
        }
        return false;
    }
}
