/*
 * A StyleSpan built with style 0 whose draw-state update applies the base styling first and then
 * replaces the paint's typeface with one from FontHelper2.loadTypeface.
 */
package com.zalnotra.android.logistics.delivery.holder;

import android.text.TextPaint;
import android.text.style.StyleSpan;

import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.uiutils.FontHelper2;

class LazTimeLineViewHolderClosure extends StyleSpan {
    protected LazTimeLineViewHolderClosure() {
        super(0);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The base update runs first so that the typeface set on the next line is the one that
        // takes effect.
        super.updateDrawState(paint);
        paint.setTypeface(FontHelper2.loadTypeface(((AbsLazTradeViewHolder) null).context, 8, null));
    }
}
