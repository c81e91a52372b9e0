package com.zalnotra.android.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

/** The base of the app's image views: an image view that loads an image URL. */
public class BaseImageView extends com.taobao.uikit.extend.feature.view.TUrlImageView {
    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All three constructors pass straight to the superclass; this class adds no state.
     */
    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
