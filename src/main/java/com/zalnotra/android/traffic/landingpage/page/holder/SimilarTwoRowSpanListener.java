/*
 * After a successful image load, puts the bitmap as a centred image span at the start of a two-row
 * similar-items holder's title and shows the title again; spanEnd, fixed at construction, bounds
 * the span.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.graphics.Bitmap;
import android.text.Spannable;

import com.zalnotra.android.spannable.AlignCenterImageSpan;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class SimilarTwoRowSpanListener implements com.taobao.phenix.intf.event.a_2 {
    final int spanEnd;
    final SimilarViewHolderProvider.SimilarHolderTwoRow holder;

    SimilarTwoRowSpanListener(SimilarViewHolderProvider.SimilarHolderTwoRow holder,
                              int end) {
        this.holder = holder;
        this.spanEnd = end;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent succEvent = (SuccPhenixEvent) event;
        // A null event or drawable leaves the title unchanged; true is returned either way.
        if (succEvent != null && succEvent.getDrawable() != null) {
            Bitmap bitmap = succEvent.getDrawable().getBitmap();
            int size = holder.itemView.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_13dp);
            // The bitmap and the laz_ui_adapt_13dp dimension in pixels are passed to a_2.f, and
            // its result is the span's image.
            Bitmap resized = com.airbnb.lottie.utils.a_2.f(bitmap, size);
            AlignCenterImageSpan span = new AlignCenterImageSpan(holder.itemView.getContext(), resized);
            // The span covers [0, spanEnd); with spanEnd 1 it covers the first character. setText
            // runs again so the TextView picks up the new span.
            holder.titleBuilder.setSpan(span, 0, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(holder.titleBuilder);
        }
        return true;
    }
}
