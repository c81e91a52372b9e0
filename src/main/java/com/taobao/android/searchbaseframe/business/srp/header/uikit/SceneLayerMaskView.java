/*
 * A view that takes part in layout and drawing but takes no touches, so the dispatcher passes each
 * one on to other views.
 */
package com.taobao.android.searchbaseframe.business.srp.header.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public  class SceneLayerMaskView extends View {

    public SceneLayerMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Returning false without calling super means no touch listener or onTouchEvent of this view
     * ever runs, and final keeps subclasses from changing that.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // 不处理任何触摸事件
        return false;
    }
}
