package com.zalnotra.android.spannable;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/** Shows a bitmap (e.g. a tag icon) in a line of text, sitting on the baseline. */
public class BitmapImageSpan extends ImageSpan {

    /**
     * There is no draw override, so ImageSpan's default vertical alignment for this constructor
     * applies.
     */
    public BitmapImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
