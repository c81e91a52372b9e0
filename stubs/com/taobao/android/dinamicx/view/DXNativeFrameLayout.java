// Stand-in for DinamicX's DXNativeFrameLayout: the FrameLayout a layout node draws into.
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DXNativeFrameLayout extends FrameLayout {
    public DXNativeFrameLayout(Context context) {
        super(context);
    }

    public DXNativeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
