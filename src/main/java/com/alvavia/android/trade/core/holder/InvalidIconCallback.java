/*
 * Shows an image to the left of a tip text once the image has loaded. When the load succeeds, the
 * icon is scaled to the height of the view's text and placed as an image span in front of the
 * text. The holder, the target view and the plain text are captured when
 * VoucherInputViewHolder.onBindData starts the load for the invalid-tip icon. If the event has no
 * drawable, the view keeps whatever text it already shows.
 */
package com.alvavia.android.trade.core.holder;

import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.alvavia.android.trade.widget.span.CenteredImageSpan;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class InvalidIconCallback implements IPhenixListener {
    final VoucherInputViewHolder holder;
    final TextView textView;
    final String text;

    InvalidIconCallback(VoucherInputViewHolder voucherInputViewHolder, TextView textView, String text) {
        this.holder = voucherInputViewHolder;
        this.textView = textView;
        this.text = text;
    }

    @Override // com.taobao.phenix.intf.event.IPhenixListener
    public final boolean onHappen(PhenixEvent phenixEvent) {
        SuccPhenixEvent succPhenixEvent = (SuccPhenixEvent) phenixEvent;
        // Returning false here leaves the plain tip text set during binding untouched.
        if (succPhenixEvent == null || succPhenixEvent.getDrawable() == null) {
            return false;
        }
        VoucherInputViewHolder voucherInputViewHolder = this.holder;
        voucherInputViewHolder.getClass();
        TextView textView = this.textView;
        String str = this.text;
        BitmapDrawable drawable = succPhenixEvent.getDrawable();
        try {
            float textSize = textView.getTextSize();
            // scale the icon to the text height, keeping its aspect ratio
            drawable.setBounds(0, 0, (int) ((textSize * drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight()), (int) textSize);
            // The first of the two leading spaces is the one character the span at 0..1 replaces
            // with the icon, and the second keeps a gap before the tip.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format("  %s", str));
            spannableStringBuilder.setSpan(new CenteredImageSpan(drawable), 0, 1, 1);
            textView.setText(spannableStringBuilder);
        } catch (Throwable unused) {
            // If anything above throws, the tip falls back to plain text with no icon.
            textView.setText(str);
        }
        return true;
    }
}
