/*
 * GridLayoutManager subclass that adds no behavior. Its two constructors pass either a span count
 * or XML attributes and style resources straight through to GridLayoutManager.
 */
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class DXGridLayoutManager extends GridLayoutManager {

    public DXGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DXGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
