// Stand-in for DinamicX's DXNativeLinearLayout: the LinearLayout a linear layout node draws
// into.
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DXNativeLinearLayout extends LinearLayout {
    public DXNativeLinearLayout(Context context) {
        super(context);
    }

    public DXNativeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
