/*
 * Handles a successful image load for a span inside a rich-text title. It scales the bitmap to the
 * owner's target height, places it as an image span over a fixed character range, and resets the
 * text view's text when the view's tag still matches. The first time a URL yields a bitmap, its
 * scaled width goes into the owner's static width cache and the widget node is marked to lay out
 * again, so measurement can use that width.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.SpannableString;
import android.text.Spanned;

import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.zalnotra.android.spannable.CustomImageSpan;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.PhenixEventListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class ImageSpanCallback implements PhenixEventListener {
    final FontTextView textView;
    final SpannableString text;
    final Context context;
    final MainTitleRichTextWidgetNode owner;
    final int start;
    final int end;
    /**
     * The text view's tag must equal this value, or be absent, for setText to run; any other tag
     * skips the view update.
     */
    final int expectedTag;
    final String imageUrl;

    @Override
    public final boolean onHappen(PhenixEvent succPhenixEvent) {
        SuccPhenixEvent event = (SuccPhenixEvent)succPhenixEvent;
        if (event != null && event.getDrawable() != null) {
            Bitmap evaluatedBitmap = event.getDrawable().getBitmap();
            // The owner's mode value serves as the target height for the scaled bitmap.
            int maxDim = ImageSpanCallback.this.owner.mode;
            final int unselectedBeginColor = CollectionUtils2.unselectedBeginColor;
            Bitmap bitmap;
            if (evaluatedBitmap == null) {
                bitmap = null;
            } else {
                int oldImageHeight = evaluatedBitmap.getHeight();
                int oldImageWidth = evaluatedBitmap.getWidth();
                // Width keeps the aspect ratio using int arithmetic before widening. For example,
                // maxDim 40 with a 100x50 bitmap gives 40*100/50 = 80, so both scale factors are
                // 0.8 and the result is 80x40.
                float scaleX = maxDim * oldImageWidth / oldImageHeight;
                float scaleFactorX = scaleX / oldImageWidth;
                float scaleFactorY = (float) maxDim / oldImageHeight;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleFactorX, scaleFactorY);
                bitmap = Bitmap.createBitmap(evaluatedBitmap, 0, 0, oldImageWidth, oldImageHeight, matrix, false);
            }
            // When the drawable holds no bitmap, the span is still built with a null bitmap, and
            // no width is cached below.
            final CustomImageSpan customImageSpan = new CustomImageSpan(this.context, bitmap);
            this.text.setSpan(customImageSpan, this.start, this.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Object tag = ImageSpanCallback.this.textView.getTag();
            // The span is already on the shared SpannableString at this point; only pushing it
            // into the view depends on the tag check.
            if (tag == null || tag instanceof Integer && (Integer)tag == this.expectedTag) {
                this.textView.setText(this.text);
            }
            // Only the first successful bitmap per URL stores a width and requests relayout, so
            // later loads of the same URL cause no extra layout passes.
            if (bitmap != null && MainTitleRichTextWidgetNode.keywordWidthCache.get(this.imageUrl) == null) {
                MainTitleRichTextWidgetNode.keywordWidthCache.put(this.imageUrl, bitmap.getWidth());
                DXWidgetNode widgetNode = ImageSpanCallback.this.owner.getDXRuntimeContext().getWidgetNode();
                if (widgetNode != null) {
                    widgetNode.setNeedLayout();
                }
            }
        }
        // Returns true whether or not a drawable was present.
        return true;
    }

    ImageSpanCallback(MainTitleRichTextWidgetNode owner, SpannableString text, Context context, int start, int end, FontTextView textView, int expectedTag, String imageUrl) {
        this.owner = owner;
        this.text = text;
        this.context = context;
        this.start = start;
        this.end = end;
        this.textView = textView;
        this.expectedTag = expectedTag;
        this.imageUrl = imageUrl;
    }
}
