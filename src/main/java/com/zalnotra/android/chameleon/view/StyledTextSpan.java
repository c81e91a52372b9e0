/*
 * Applies a typeface from FontHelper2 on top of the base StyleSpan, choosing it from the "bold"
 * flag of the given JSON style.
 */
package com.zalnotra.android.chameleon.view;

import android.text.TextPaint;
import android.text.style.StyleSpan;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.uiutils.FontHelper2;

class StyledTextSpan extends StyleSpan {
    final JSONObject styleObject;
    final HexColorTextView textView;

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        int style = 0;
        // A missing or false "bold" keeps style 0; only an explicit true selects style 5.
        if (Boolean.TRUE.equals(styleObject.getBoolean("bold"))) {
            style = 5;
        }
        textPaint.setTypeface(FontHelper2.loadTypeface(textView.getContext(), style, null));
    }

    StyledTextSpan(final HexColorTextView textView, int style, final JSONObject styleObject) {
        super(style);
        this.textView = textView;
        this.styleObject = styleObject;
    }
}
