// Stand-in for DinamicX's DXNativeFastText: the view a fast text node draws into; a TextView
// here.
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DXNativeFastText extends TextView {
    public DXNativeFastText(Context context) {
        super(context);
    }

    public DXNativeFastText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
