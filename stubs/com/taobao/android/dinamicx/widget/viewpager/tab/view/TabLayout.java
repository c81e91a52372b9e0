// Stand-in for DinamicX's tab strip (TabLayout): a horizontal strip of tab views.
package com.taobao.android.dinamicx.widget.viewpager.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * One empty horizontal strip inside a scroller; it makes no tabs.
 */
public class TabLayout extends HorizontalScrollView {
    protected final LinearLayout strip;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip);
    }
}
