/*
 * Phenix success listener that turns the loaded bitmap into a CenteredImageSpan sized to the
 * TextView's text height, places it on a fixed range of a shared SpannableString, and then shows
 * that string.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.widget.TextView;

import com.zalnotra.android.logistics.widget.span.CenteredImageSpan;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class SuccessSpanListener implements com.taobao.phenix.intf.event.a_2 {
    final TextView view;
    final SpannableString spannable;
    final int start;
    final int end;

    SuccessSpanListener(TextView view, SpannableString spannable, int start, int end) {
        this.view = view;
        this.spannable = spannable;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent successEvent = ((SuccPhenixEvent) event);
        if (successEvent != null && successEvent.getDrawable() != null) {
            BitmapDrawable drawable = successEvent.getDrawable();
            float textSize = view.getTextSize();
            // Height equals the text size and width keeps the bitmap's aspect ratio; for example,
            // text size 36 px and a 100 by 50 bitmap give bounds of 72 by 36.
            drawable.setBounds(0, 0, (int) (textSize * drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight()), (int) textSize);
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spannable.setSpan(span, start, end, 1);
            view.setText(spannable);
        }
        return true;
    }

}
