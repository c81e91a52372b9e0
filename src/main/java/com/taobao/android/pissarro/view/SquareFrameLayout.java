/*
 * A FrameLayout kept square by measuring its height with the width spec, so height follows the
 * width the parent allows.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice ignores the height spec entirely.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
