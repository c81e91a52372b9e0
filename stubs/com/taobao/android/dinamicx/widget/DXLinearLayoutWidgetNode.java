// Stand-in for DinamicX's DXLinearLayoutWidgetNode: a layout node drawn as a LinearLayout.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class DXLinearLayoutWidgetNode extends DXLayout {
    protected int orientation = LinearLayout.HORIZONTAL;

    public DXLinearLayoutWidgetNode() {
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    public int getOrientation() {
        return orientation;
    }
}
