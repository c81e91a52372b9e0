/*
 * A final TabLayout subclass that adds only a Context-only constructor.
 */
package com.taobao.android.dinamicx.widget.viewpager.tab.view;

import android.content.Context;

public final class DXTabLayout extends TabLayout {
    public DXTabLayout(Context context) {
        super(context);
    }
}
