/*
 * An empty FrameLayout: the one- and two-argument constructors delegate to the three-argument one,
 * which calls init. init adds no children or state.
 */
package com.zalnotra.android.videoproduction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UploadingProgressView extends FrameLayout {
    public UploadingProgressView(Context context) {
        this(context,null);
    }

    public UploadingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UploadingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }
}
