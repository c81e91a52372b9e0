// Stand-in for Weex's RenderContainer: the layout an instance renders into (left empty here).
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) {
        super(context);
    }
}
